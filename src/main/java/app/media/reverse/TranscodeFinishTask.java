package app.media.reverse;

import com.garbeto.media.shortvideo.reverse.Mp4ReverseTranscoder;

/** Tells the reverse transcoder's listener, on the main thread, that the output is complete. */
public class TranscodeFinishTask implements Runnable {
    public final Mp4ReverseTranscoder transcoder;

    public TranscodeFinishTask(Mp4ReverseTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public void run() {
        if (transcoder.listener != null) {
            transcoder.listener.onFinished();
        }
    }
}
