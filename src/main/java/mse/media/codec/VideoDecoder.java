package mse.media.codec;

import android.media.MediaCodec;

import com.uc.apollo.media.codec.DemuxerData;

import java.io.IOException;

/**
 * Decodes video onto the sink's surface, holding each frame until the audio clock reaches it.
 * awaitingKey skips samples up to the next key frame; dropFrames releases frames unrendered.
 */
public class VideoDecoder extends BaseDecoder {
    private static final long MAX_WAIT_MS = 100;

    public boolean awaitingKey = false;
    public boolean dropFrames = false;

    public VideoDecoder(int codecType, String mimeType, MseMediaDecoder owner) throws IOException {
        super(mimeType, owner, false);
    }

    @Override
    public boolean accepts(DemuxerData data) {
        if (awaitingKey && !data.isKeyFrame()) {
            return false;
        }
        awaitingKey = false;
        return true;
    }

    @Override
    public void render(int index, MediaCodec.BufferInfo info, long lastUpdateTime, long audioPositionMs) {
        long clockMs = audioPositionMs + (System.currentTimeMillis() - lastUpdateTime);
        long wait = info.presentationTimeUs / 1000 - clockMs;
        if (!dropFrames && wait > 0) {
            try {
                Thread.sleep(Math.min(wait, MAX_WAIT_MS));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        codec.mediaCodec.releaseOutputBuffer(index, !dropFrames && info.size > 0);
    }
}
