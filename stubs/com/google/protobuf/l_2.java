// Stand-in for protobuf's ByteString (obfuscated, not served): named only as a type.
package com.google.protobuf;

public class l_2 {
}
