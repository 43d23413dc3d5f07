// Stand-in for a jipp attribute value type (renamed in this build).
package values;

public final class DetailValue {
}
