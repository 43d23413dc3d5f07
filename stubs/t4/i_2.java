// Stand-in for an obfuscated Firestore protobuf message (not served): an index, holding its encoded bytes.
package t4;

public final class i_2 {
    private final byte[] bytes;

    private i_2(byte[] bytes) {
        this.bytes = bytes;
    }

    public static i_2 x(byte[] bytes) {
        return new i_2(bytes.clone());
    }
}
