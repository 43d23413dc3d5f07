// Stand-in for an obfuscated listener interface of an outside library (not served): told when an event was executed.
package execution;

import common.Event;

public interface CompletionListener {
    void onExecuted(Event event, boolean flag);
}
