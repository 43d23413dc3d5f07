// Stand-in for Firebase's ComponentFactory (renamed in this build).
package components;

public interface ComponentCreator {
    Object createComponent(ComponentContainer container);
}
