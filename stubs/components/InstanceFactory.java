// Stand-in for Firebase's ComponentFactory (renamed in this build).
package components;

public interface InstanceFactory {
    Object createService(ComponentContainer container);
}
