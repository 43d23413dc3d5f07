// Stand-in for a Firelog logging options object (renamed in this build).
package logging;

public final class LogConfig {
}
