// Stand-in for jipp's AttributeCollection (renamed in this build).
package attributes;

public interface AttributeRecord {
}
