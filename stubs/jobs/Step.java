// Stand-in for an obfuscated job step of an outside library (not served): holds its action and worker handle.
package jobs;

import handles.Handle;

public abstract class Step {
    public Runnable action;
    public Handle handle;

    public abstract Object key();
}
