// Stand-in for a function interface (renamed in this build).
package functions;

public interface Mapper {
    Object apply(Object input);
}
