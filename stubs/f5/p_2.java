// Stand-in for an obfuscated gRPC class (not served): a call context; b() gives a new one.
package f5;

public class p_2 {
    public static p_2 b() {
        return new p_2();
    }
}
