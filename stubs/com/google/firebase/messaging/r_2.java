// Stand-in for an obfuscated class of Firebase Cloud Messaging (not served): a request that gives a result.
package com.google.firebase.messaging;

public interface r_2 {
    Object a() throws Exception;
}
