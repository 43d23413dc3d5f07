// Stand-in for a Firelog logging client (renamed in this build): holds its config.
package logging;

public final class LogClient {
    private final LogConfig config;

    public LogClient(LogConfig config) {
        this.config = config;
    }
}
