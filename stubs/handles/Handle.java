// Stand-in for an obfuscated handle class of an outside library (not served): holds its value.
package handles;

public class Handle {
    public Object value;
}
