// Stand-in for an obfuscated gRPC class (not served): a transport counting its pending metadata appliers; g() is its shutdown check, a no-op here.
package h5;

import java.util.concurrent.atomic.AtomicInteger;

public class i_2 {
    public final AtomicInteger b = new AtomicInteger();

    public static void g(i_2 transport) {
    }
}
