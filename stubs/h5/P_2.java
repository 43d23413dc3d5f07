// Stand-in for an obfuscated gRPC class (not served): work left pending when a delayed stream gets its real stream.
package h5;

public interface P_2 {
    void run();
}
