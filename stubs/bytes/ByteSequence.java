// Stand-in for Tink's Bytes (renamed in this build): bytes, with the string they were made from.
package bytes;

public final class ByteSequence {
    private final byte[] bytes;
    public String text;

    public ByteSequence(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}
