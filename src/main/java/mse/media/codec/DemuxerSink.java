package mse.media.codec;

import com.uc.apollo.media.codec.DemuxerData;

/**
 * Where the decoders report, on the sink's own thread.
 */
public interface DemuxerSink {
    void onDecodeResult(DecodeResult result);

    void onDecodeError(int src, boolean audio);

    /** No input buffer was free for data; it is fed again a little later. */
    void scheduleRetry(boolean audio, DemuxerData data);
}
