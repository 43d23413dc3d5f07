// Stand-in for an outside library's options class (obfuscated, not served): named only as a parameter type.
package schema;

public class Options {
}
