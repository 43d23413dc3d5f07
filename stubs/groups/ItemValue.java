// Stand-in for a jipp attribute value type (renamed in this build).
package groups;

public final class ItemValue {
}
