// Stand-in for the holder of the shared Firelog logging-client factory (renamed in this build).
package logging;

public final class LogClients {
    public static LogClientFactory factory;
}
