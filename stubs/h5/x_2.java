// Stand-in for an obfuscated gRPC class (not served): a client transport, named only as a parameter type.
package h5;

public class x_2 {
}
