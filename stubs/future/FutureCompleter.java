// Stand-in for an AndroidX concurrent-futures completer (not served): completes or fails a future.
package future;

public interface FutureCompleter {
    void complete(Object value);

    void fail(Throwable error);
}
