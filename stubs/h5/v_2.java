// Stand-in for an obfuscated gRPC enum (not served): how far an RPC got.
package h5;

public enum v_2 {
    PROCESSED
}
