// Stand-in for an obfuscated listener registry of an outside library (not served): a lock and the registered listeners.
package execution;

import java.util.ArrayList;

public class Listeners {
    public final Object lock = new Object();
    public final ArrayList<CompletionListener> listeners = new ArrayList<>();
}
