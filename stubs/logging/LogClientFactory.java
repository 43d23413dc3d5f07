// Stand-in for a Firelog logging-client factory (renamed in this build).
package logging;

public final class LogClientFactory {
    private final int kind;

    public LogClientFactory(int kind) {
        this.kind = kind;
    }

    public LogClient create(LogConfig config) {
        return new LogClient(config);
    }
}
