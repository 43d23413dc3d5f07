// Stand-in for an obfuscated Firestore SDK task (not served): holds the kind and arguments of a transaction step.
package actions;

public final class ArgumentRunnable {
    private final int kind;
    private final Object store;
    private final Object argument;

    public ArgumentRunnable(int kind, Object store, Object argument) {
        this.kind = kind;
        this.store = store;
        this.argument = argument;
    }
}
