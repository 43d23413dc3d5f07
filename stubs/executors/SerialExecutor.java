// Stand-in for a library class made by kind number in this merged build; only its construction is used.
package executors;

public final class SerialExecutor {
    private final int kind;

    public SerialExecutor(int kind) {
        this.kind = kind;
    }
}
