/*
 * Audio contract extending RecordBase; encode takes a FramebufferPool, a frame count and a
 * nanosecond stream time.
 */
package app.media.codec;

import app.media.base.RecordBase;
import app.render.FramebufferPool;

public interface AudioProcessor extends RecordBase {
    void drain();

    void reset();

    int encode(FramebufferPool framePool, int frameCount, long streamTimeNs);

    AudioProcessor copy();
}
