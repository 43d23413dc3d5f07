// Stand-in for a jipp attribute value type (renamed in this build).
package records;

public final class PrinterException {
}
