/*
 * Adapts Mp4Transcoder's listener to a TranscodeCallback. Progress values pass through unchanged,
 * onFinished is reported as onSuccess, and an interruption is passed straight on.
 */
package app.video.transcode;

import audio.transcode.Mp4Transcoder;

/**
 * Relays the transcoder's events to the edit page's callback.
 */
public class TranscodeListenerAdapter implements Mp4Transcoder.TranscodeListener {
    public final TranscodeCallback callback;

    public TranscodeListenerAdapter(TranscodeHolder mp4Transcoder, TranscodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) {
        callback.onProgress(progress);
    }

    @Override
    public void onFinished() {
        callback.onSuccess();
    }

    @Override
    public void onInterrupted() {
        callback.onInterrupted();
    }
}
