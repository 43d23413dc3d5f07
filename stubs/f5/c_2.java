// Stand-in for an obfuscated gRPC class (not served): call options, named only as a parameter type.
package f5;

public class c_2 {
}
