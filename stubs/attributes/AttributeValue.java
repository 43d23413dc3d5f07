// Stand-in for a jipp attribute value type (renamed in this build).
package attributes;

public final class AttributeValue {
}
