/*
 * Drives AudioResampler without a real decoder by calling its decode listener's callbacks
 * directly, in order: a format change, one buffer holding one second of a 44.1 kHz stereo tone,
 * and then the end of decoding. The test then checks that the finish callback fired and the temp
 * file is gone. It also checks that the output file holds one second of 48 kHz mono, with zero
 * crossings that still show a 1 kHz tone.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaCodec;
import android.media.MediaFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

import app.audio.compose.AudioResampler;

@RunWith(RobolectricTestRunner.class)
public class AudioResamplerTest {
    /**
     * Music prepared for mixing: decoded 44.1 kHz stereo PCM (the decoder's callbacks, fed a generated 1 kHz
     * tone) comes out as 48 kHz mono of the same length in time and the same pitch.
     */
    @Test
    public void decodedStereoToneBecomesMonoAtTheTargetRate() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "music.pcm");
        AudioResampler resampler = new AudioResampler("music.m4a", out.getPath(), 1, 48000, 0, 1000);
        // A one-element array lets the anonymous listener set a flag that the test reads
        // afterwards.
        final boolean[] finished = new boolean[1];
        resampler.listener = new AudioResampler.ResampleListener() {
            public void onResampleProgress(float progress) {
            }

            public void onResampleFinished() {
                finished[0] = true;
            }

            public void onResampleError() {
            }
        };
        // outputStream is set on tempPath before any callback runs, because the callbacks below
        // are given decoded data to write.
        resampler.outputStream = new FileOutputStream(resampler.tempPath);
        // Announces 44.1 kHz stereo input, so the buffer that follows is read as two channels at
        // that rate.
        resampler.decodeListener.onAudioFormatChanged(MediaFormat.createAudioFormat("audio/raw", 44100, 2));
        // 44100 frames of two 16-bit channels at 4 bytes each make exactly one second of audio.
        ByteBuffer pcm = ByteBuffer.allocate(44100 * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < 44100; i++) {
            // An amplitude of 10000 stays well inside the 16-bit range, and both channels get the
            // same sample, so downmixing keeps the waveform.
            short s = (short) (10000 * Math.sin(2 * Math.PI * 1000 * i / 44100.0));
            pcm.putShort(s).putShort(s);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Offset 0, the whole buffer as its size, presentation time 0 and no flags.
        info.set(0, pcm.capacity(), 0, 0);
        resampler.decodeListener.onAudioDecode(pcm, info);
        resampler.decodeListener.onDecodeFinished(true);

        assertTrue(finished[0]);
        // The intermediate temp file must be removed once the output has been written.
        assertTrue(!new File(resampler.tempPath).exists());
        ByteBuffer mono = ByteBuffer.wrap(Files.readAllBytes(out.toPath())).order(ByteOrder.LITTLE_ENDIAN);
        // 48000 samples of 2 bytes each make 96000 bytes, which is one second, so the duration is
        // unchanged.
        assertEquals(48000 * 2, mono.capacity());
        int crossings = 0;
        short last = mono.getShort(0);
        for (int i = 1; i < 48000; i++) {
            short s = mono.getShort(2 * i);
            // A sign change between neighbouring samples counts as one zero crossing.
            if ((last < 0) != (s < 0)) {
                crossings++;
            }
            last = s;
        }
        // A sine crosses zero twice per period, so 1000 periods in one second give about 2000
        // crossings, with a tolerance of 4.
        assertEquals(2000, crossings, 4); // two a period: still 1 kHz
    }
}
