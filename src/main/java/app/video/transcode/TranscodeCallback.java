package app.video.transcode;

/**
 * Declares no methods; TranscodeListener casts instances to TranscodeHandler before use.
 */
public interface TranscodeCallback {
}
