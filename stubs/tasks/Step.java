// Stand-in for a runnable task interface (renamed in this build).
package tasks;

public interface Step {
    void run();
}
