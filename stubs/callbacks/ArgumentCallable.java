// Stand-in for an obfuscated Firestore SDK query (not served): holds the kind and arguments of a read step.
package callbacks;

public final class ArgumentCallable {
    private final int kind;
    private final Object store;
    private final Object argument;

    public ArgumentCallable(int kind, Object store, Object argument) {
        this.kind = kind;
        this.store = store;
        this.argument = argument;
    }
}
