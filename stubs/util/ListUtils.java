// Stand-in for a string-concatenation helper (renamed in this build).
package util;

public final class ListUtils {
    public static String concat(String first, String second) {
        return first + second;
    }
}
