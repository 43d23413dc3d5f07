// Stand-in for an obfuscated gRPC class (not served): the metadata-applier listener, holding the transport it reports to.
package A4;

public class c_2 {
    public Object b;
}
