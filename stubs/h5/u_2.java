// Stand-in for an obfuscated gRPC class (not served): a client stream, named only as a type.
package h5;

public interface u_2 {
}
