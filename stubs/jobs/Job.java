// Stand-in for an obfuscated job class of an outside library (not served): holds its step and step-change callback.
package jobs;

public class Job {
    public Step step;
    public Runnable onStepChanged;
}
