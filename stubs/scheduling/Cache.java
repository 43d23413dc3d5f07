// Stand-in for an obfuscated interface of an outside library (not served): stops an update.
package scheduling;

import execution.Update;

public interface Cache {
    void stop(Update update, int reason);
}
