// Stand-in for an obfuscated gRPC class (not served): a delayed stream; r() hands it the real stream and returns any pending work.
package h5;

public interface S_2 {
    P_2 r(u_2 stream);
}
