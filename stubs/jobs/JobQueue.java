// Stand-in for an obfuscated job queue of an outside library (not served): its pending and running jobs and jobs by key.
package jobs;

import java.util.HashMap;
import java.util.HashSet;

public abstract class JobQueue {
    public final HashSet<Job> pending = new HashSet<>();
    public final HashSet<Job> running = new HashSet<>();
    public final HashMap<Object, Job> jobsByKey = new HashMap<>();

    public abstract void notifyChanged(Job job);
}
