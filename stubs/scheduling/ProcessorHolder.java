// Stand-in for a WorkManager internal class (not served): holds the processor work is started on.
package scheduling;

import processing.WorkProcessor;

public final class ProcessorHolder {
    public final WorkProcessor processor;

    public ProcessorHolder(WorkProcessor processor) {
        this.processor = processor;
    }
}
