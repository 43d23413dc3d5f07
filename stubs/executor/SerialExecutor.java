// Stand-in for a camera-side executor made over a task runner (renamed in this build).
package executor;

import runner.TaskRunner;

public final class SerialExecutor {
    private final TaskRunner runner;

    public SerialExecutor(TaskRunner runner) {
        this.runner = runner;
    }
}
