// Stand-in for a Firebase component made by kind number (renamed in this build).
package serviceimpl;

public final class DefaultService {
    private final int kind;

    public DefaultService(int kind) {
        this.kind = kind;
    }
}
