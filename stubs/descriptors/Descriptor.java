// Stand-in for a descriptor class of an outside library (obfuscated, not served): named only as an array element type.
package descriptors;

public class Descriptor {
}
