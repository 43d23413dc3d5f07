// Stand-in for an obfuscated class of an outside library (not served): named only as a type.
package execution;

public class Update {
}
