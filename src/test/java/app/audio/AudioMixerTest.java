/*
 * Checks three 16-bit PCM helpers in AudioMixer, each compared byte for byte in little-endian
 * order: stereo-to-mono conversion, saturation when two loud samples are mixed, and mono-to-stereo
 * duplication.
 */
package app.audio;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioMixerTest {
    @Test
    public void stereoIsMixedToMonoWithClampingAndMonoIsDoubled() {
        // little-endian 16-bit frames: (1000, 3000) and (30000, 30000)
        byte[] stereo = {(byte) 0xE8, 0x03, (byte) 0xB8, 0x0B, 0x30, 0x75, 0x30, 0x75};
        // Two stereo frames of four bytes each must become two mono samples of two bytes each.
        byte[] mono = AudioMixer.convertChannels(stereo, 2, 16, 1, 16);
        // One mono sample is expected for each stereo frame given in the comment above.
        assertArrayEquals(new byte[]{(byte) 0xD0, 0x07, 0x30, 0x75}, mono);
        // 0.5 * 2 volumes would overflow without the clamp
        assertArrayEquals(new byte[]{(byte) 0xFF, 0x7F},
                AudioMixer.limit(AudioMixer.mix((byte) 0x30, (byte) 0x75, (byte) 0x30, (byte) 0x75, 1f, 1f, AudioMixer.MODE_CLAMP), 0));
        // Going from one channel to two, the same two-byte sample is written once for each
        // channel, so the output is the input repeated.
        assertArrayEquals(new byte[]{(byte) 0xD0, 0x07, (byte) 0xD0, 0x07},
                AudioMixer.convertChannels(new byte[]{(byte) 0xD0, 0x07}, 1, 16, 2, 16));
    }
}
