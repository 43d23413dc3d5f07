// Stand-in for an obfuscated gRPC class (not served): a client stream tracer, named only as an array element type.
package f5;

public class h {
}
