/*
 * Runs audio capture through an AudioCaptureThread built from the chosen source and the audio
 * configuration. Callers set pitch, speed, muted, audioConfig, listener and source before start().
 * Each start builds a new thread, using a MicrophoneSource when no source is set, and connects the
 * thread's encoder to the listener. pause, resume and setMuted only change flags on the current
 * thread. stop sets the thread's stopped flag and waits for the thread to exit, then tears down
 * its SoundTouch, its encoder and a microphone's AudioRecord.
 */
package app.record;

import android.media.AudioRecord;

import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.shortvideo.audio.SoundTouch;
import com.garbeto.media.utils.LFLog;

import app.audio.AudioCallback;
import app.audio.AudioCaptureThread;
import app.audio.AudioEncoder;
import app.audio.AudioSource;
import app.audio.MicrophoneSource;

public class AudioRecorder {
    private static final String LOG_TAG = "LfMedia";

    /**
     * Playback-rate factor, where 1.0 leaves the pitch unchanged; it is copied to the thread on
     * start.
     */
    public float pitch = 1.0f;
    public float speed = 1.0f;
    public boolean muted;
    public AudioConfiguration audioConfig = AudioConfiguration.createDefault();
    public AudioCallback listener;
    public AudioSource source;
    public AudioCaptureThread captureThread;

    public void start() {
        LFLog.d(LOG_TAG, "Audio Recording start");
        if (source == null) source = new MicrophoneSource();
        captureThread = new AudioCaptureThread(source, audioConfig);
        AudioEncoder encoder = captureThread.encoder;
        // Encoded audio and format changes reach the listener through this callback; the
        // VideoAudioRecordController sets itself as the listener before calling start.
        if (encoder != null) encoder.callback = listener;
        // Pitch, mute and speed are set before the thread starts, so the capture loop uses them from
        // the first buffer.
        captureThread.pitch = pitch;
        SoundTouch soundTouch = captureThread.soundTouch;
        // pitch is a factor; SoundTouch takes it in semitones.
        if (soundTouch != null) soundTouch.setPitchSemi2((float) (12 * Math.log(pitch) / Math.log(2)));
        captureThread.muted = muted;
        captureThread.setSpeed(speed);
        captureThread.start();
    }

    public void stop() {
        LFLog.d(LOG_TAG, "Audio Recording stop");
        if (captureThread != null) {
            AudioEncoder encoder = captureThread.encoder;
            // The callback is cleared before the thread is stopped, so output produced during
            // teardown is not passed to the listener.
            if (encoder != null) encoder.callback = null;
            AudioCaptureThread thread = captureThread;
            thread.stopped = true;
            try {
                // The SoundTouch and encoder teardown below runs only after the capture loop has
                // exited. If the wait is interrupted, the stack trace is printed and teardown goes
                // on.
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SoundTouch soundTouch = thread.soundTouch;
            if (soundTouch != null) {
                soundTouch.flush();
                thread.soundTouch.clearBuffer();
                thread.soundTouch = null;
            }
            AudioEncoder threadEncoder = thread.encoder;
            if (threadEncoder != null) {
                threadEncoder.stop();
                thread.encoder = null;
            }
            thread.firstTimestamp = 0L;
            // Only a MicrophoneSource holds a recorder that is released here; other sources are
            // left as they are.
            MicrophoneSource microphone = thread.source instanceof MicrophoneSource ? (MicrophoneSource) thread.source : null;
            AudioRecord audioRecord = microphone != null ? microphone.recorder : null;
            if (audioRecord != null) {
                try {
                    audioRecord.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The recorder is released in finally, so it is released and cleared even when
                    // stop() throws.
                    audioRecord.release();
                    microphone.recorder = null;
                }
            }
        }
    }

    public void pause() {
        LFLog.d(LOG_TAG, "Audio Recording pause");
        // Only sets a flag that the capture loop reads; the thread and encoder stay alive until
        // stop.
        if (captureThread != null) captureThread.paused = true;
    }

    public void resume() {
        LFLog.d(LOG_TAG, "Audio Recording resume");
        if (captureThread != null) captureThread.paused = false;
    }

    /**
     * @param mute whether mute (true mean muted)
     */
    public void setMuted(boolean mute) {
        LFLog.d(LOG_TAG, "Audio Recording mute: " + mute);
        this.muted = mute;
        // The value is stored for the next start and also applied at once to a thread that is
        // already running.
        if (captureThread != null) captureThread.muted = muted;
    }

    public void setSource(AudioSource source) {
        this.source = source;
    }

}
