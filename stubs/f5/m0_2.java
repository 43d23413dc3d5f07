// Stand-in for an obfuscated gRPC class (not served): a call status; e() tells whether it is OK.
package f5;

public interface m0_2 {
    boolean e();
}
