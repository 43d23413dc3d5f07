// Stand-in for an obfuscated gRPC utility class (not served): h() gives the status to fail a call with, here the one given.
package h5;

import f5.m0_2;

public final class g0_2 {
    public static m0_2 h(m0_2 status) {
        return status;
    }
}
