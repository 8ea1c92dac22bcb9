package mse.media.codec;

/**
 * One decode step: position is the presentation time in ms of the frame put out, 0 when none
 * was; flags are the output buffer's MediaCodec flags.
 */
public class DecodeResult {
    public final boolean audio;
    public final long position;
    public final int flags;

    public DecodeResult(boolean audio, long position, int flags) {
        this.audio = audio;
        this.position = position;
        this.flags = flags;
    }
}
