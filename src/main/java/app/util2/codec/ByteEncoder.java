/*
 * Turns a byte array into lower-case hex text, two characters per byte, high nibble first.
 */
package app.util2.codec;

/** Lower-case hex text of bytes. */
public final class ByteEncoder {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private ByteEncoder() {
    }

    public static String encode(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask removes sign bits: byte -1 shifted right gives -1, and & 0xF gives 15,
            // which is 'f'.
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = HEX[bytes[i] & 0xF];
        }
        return new String(out);
    }
}
