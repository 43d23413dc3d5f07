// Stand-in for an obfuscated gRPC class (not served): call metadata, named only as a parameter type.
package f5;

public class a0_2 {
}
