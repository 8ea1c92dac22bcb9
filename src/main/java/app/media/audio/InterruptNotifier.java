/*
 * A Runnable that, when run, reads the transcoder's current transcodeListener and calls
 * onInterrupted if it is set, so the listener in place at run time is the one used.
 */
package app.media.audio;

import com.garbeto.media.shortvideo.audio.AudioTranscoder;

public class InterruptNotifier implements Runnable {

    public final AudioTranscoder transcoder;

    public InterruptNotifier(AudioTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public void run() {
        AudioTranscoder.AudioTranscodeListener transcodeListener = transcoder.transcodeListener;
        if (transcodeListener != null) {
            transcodeListener.onInterrupted();
        }
    }
}
