// Stand-in for jipp's AttributeType (renamed in this build).
package attributes;

public final class AttributeSpec {
}
