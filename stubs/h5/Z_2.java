// Stand-in for an obfuscated gRPC class (not served): a client stream that has failed with a status.
package h5;

import f5.h;
import f5.m0_2;

public class Z_2 implements u_2 {
    public Z_2(m0_2 status, v_2 progress, h[] tracers) {
    }
}
