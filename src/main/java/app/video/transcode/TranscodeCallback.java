package app.video.transcode;

/**
 * What the edit page is told about a clip transcode.
 */
public interface TranscodeCallback {
    void onSuccess();

    void onProgress(int progress);

    void onInterrupted();
}
