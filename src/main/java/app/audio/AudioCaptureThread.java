/*
 * Captures microphone PCM on its own thread, optionally passes it through SoundTouch for tempo and
 * pitch change, and hands it to an AudioEncoder with timestamps rescaled by speed. The constructor
 * starts the recorder, the encoder and SoundTouch, so run() can read at once. The volatile paused,
 * muted and stopped flags are checked on each loop pass so writes from another thread are seen.
 */
package app.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.shortvideo.audio.SoundTouch;
import com.garbeto.media.utils.LFLog;

import java.util.Arrays;

public class AudioCaptureThread extends Thread {
    public AudioSource source;
    public AudioEncoder encoder;
    public SoundTouch soundTouch;
    public volatile boolean paused;
    public volatile boolean muted;
    public volatile boolean stopped;
    public int bufferSize;
    public byte[] buffer;

    public long firstTimestamp;
    public float speed = 1.0f;
    public float pitch = 1.0f;

    public AudioCaptureThread(AudioSource source, AudioConfiguration configuration) {
        this.source = source;

        // The source must be a MicrophoneSource; any other AudioSource fails this cast with a
        // ClassCastException.
        MicrophoneSource microphoneSource = ((MicrophoneSource) this.source);
        microphoneSource.initRecorder(configuration);
        try {
            //开始录制
            microphoneSource.recorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }

        bufferSize = AudioRecord.getMinBufferSize(configuration.frequency, configuration.channel, configuration.encoding);
        buffer = new byte[bufferSize];

        encoder = new AudioEncoder(configuration);
        encoder.start();

        //初始化SoundTouch
        soundTouch = new SoundTouch(1, configuration.frequency, configuration.channel == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1, 2, 1, 1);
        soundTouch.init();
    }
    @Override
    public void run() {
        while (!stopped) {
            // Polls once a second, so resuming or stopping can lag up to 1 s.
            while (paused && !stopped) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            int bytesRead = 0;
            // A null recorder yields 0, so this pass encodes nothing and the loop repeats without
            // sleeping.
            if ((bytesRead = ((MicrophoneSource) source).recorder != null ? ((MicrophoneSource) source).recorder.read(buffer, 0, bufferSize) : 0) > 0) {
                if (muted) {
                    // The whole buffer is zeroed and still timestamped and encoded, so the track
                    // keeps running while muted.
                    Arrays.fill(buffer, (byte) 0);
                }
                long timestamp = (System.nanoTime() / 1000);
                if(firstTimestamp == 0){
                    firstTimestamp = timestamp;
                }
                // Elapsed time is divided by speed: at speed 2.0, a read 1,000,000 µs after the
                // first gets firstTimestamp + 500,000.
                long presentationTimeUs = firstTimestamp + (long) ((timestamp - firstTimestamp) / speed);
                if (encoder != null) {
                    if (speed != 1.0f || pitch != 1.0f) {
                        soundTouch.putSamplesCount(buffer, bytesRead);
                        int receiveSamplesCount = soundTouch.receiveSamples(buffer);

                        // SoundTouch may return output in several chunks, each written back into
                        // buffer; all get this read's timestamp until receiveSamples returns 0 or
                        // less.
                        do {
                            if (receiveSamplesCount <= 0) break;
                            encoder.encode(buffer, 0, receiveSamplesCount, presentationTimeUs);

                            receiveSamplesCount = soundTouch.receiveSamples(buffer);
                        } while (true);
                    } else {
                        encoder.encode(buffer, 0, bytesRead, presentationTimeUs);
                    }
                }
            }
        }
    }
    public void setPitch(float pitch) {
        this.pitch = pitch;
        if (this.soundTouch != null) {
            this.soundTouch.setPitchSemi2(pitch);
        }
    }

    public void setSpeed(float speed) {
        // Zero, negative and tiny speeds become 1, keeping the division in run() away from zero.
        if (speed <= 0.00001) {
            speed = 1;
        }
        this.speed = speed;
        if (this.soundTouch != null) {
            LFLog.d("LfMedia", "SoundTouch speed: " + speed);
            this.soundTouch.setTempo2(this.speed);
        }
    }
}
