/*
 * The first getPts call anchors startPts, -1 until then, to the current time in microseconds; each
 * later call returns startPts plus elapsed time divided by speed.
 */
package app.media.clock;

public class SpeedClock implements TimestampSource {
    public long startPts;
    public float speed;

    public SpeedClock(float speed) {
        this.speed = speed;
        startPts = -1;
    }

    @Override
    public long getPts() {
        long nowTs = System.nanoTime() / 1000L;
        if(startPts == -1) {
            startPts = nowTs;
        }

        return (long)((nowTs - startPts) / speed) + startPts;
    }
}
