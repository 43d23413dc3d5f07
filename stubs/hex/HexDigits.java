// Stand-in for Tink's hex digit decoding (renamed in this build).
package hex;

public final class HexDigits {
    public static int decode(char c) {
        int value = Character.digit(c, 16);
        if (value < 0) {
            throw new IllegalArgumentException("Not a hex digit: " + c);
        }
        return value;
    }
}
