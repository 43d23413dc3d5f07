// Stand-in for a camera-side task-runner type (renamed in this build); only passed on.
package runner;

public interface TaskRunner {
}
