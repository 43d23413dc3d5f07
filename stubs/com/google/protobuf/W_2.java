// Stand-in for an obfuscated protobuf exception (not served): bytes that are not a valid message.
package com.google.protobuf;

import java.io.IOException;

public class W_2 extends IOException {
}
