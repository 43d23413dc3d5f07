// Stand-in for ReLinker's logger (renamed in this build).
package shared;

public interface Logger {
    void debug(String format, Object[] args);
}
