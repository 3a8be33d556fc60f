// Stand-in for the ANet network SDK's ByteArray (anet.channel.bytes.ByteArray): a buffer and its valid length.
package anet.channel.c;

public class a_2 {
    private final byte[] buffer;
    private final int length;

    private a_2(byte[] buffer, int length) {
        this.buffer = buffer;
        this.length = length;
    }

    public static a_2 a(byte[] bytes) {
        return new a_2(bytes, bytes == null ? 0 : bytes.length);
    }

    public byte[] a() {
        return buffer;
    }

    public int b() {
        return length;
    }
}
