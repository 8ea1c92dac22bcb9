package mse.media.codec;

/**
 * Reads big-endian bit fields from a byte array; bitOffset may be moved to skip bits. Bits past
 * the end read as 0.
 */
public class BitReader {
    public final byte[] data;
    public int bitOffset = 0;

    public BitReader(byte[] data) {
        this.data = data;
    }

    public int readBits(int count) {
        int value = 0;
        for (int i = 0; i < count; i++) {
            int index = bitOffset >> 3;
            int bit = index < data.length ? (data[index] >> (7 - (bitOffset & 7))) & 1 : 0;
            value = (value << 1) | bit;
            bitOffset++;
        }
        return value;
    }
}
