package com.garbeto.media.facade.effect;

/**
 * 慢放效果: from startPts on, a segment of baseDuration plays slowed by factor; the rest of the
 * video is shifted back by the time the slow segment adds (the slow gap).
 */
public class SlowEffect {
    public float factor = 2F;
    public int progress;
    public long startPts;
    public long duration;
    public long baseDuration = 1000000L;//基础时间（微秒为单位）

    public int getProgress() {
        return progress;
    }

    public long getStartPts() {
        return startPts;
    }

    public void setStartPts(long startPts) {
        this.startPts = startPts;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /** Source length of the slowed segment; it ends at the video's end at the latest. */
    public long getSlowDuration() {
        return duration > 0 ? Math.max(0, Math.min(baseDuration, duration - startPts)) : baseDuration;
    }

    /** Time that the slowed segment adds to the output. */
    public long getSlowGap() {
        return (long) (getSlowDuration() * (factor - 1));
    }

    /** Maps a source pts to its output pts. */
    public long getShowPts(long pts) {
        if (pts <= startPts) {
            return pts;
        }
        long slowDuration = getSlowDuration();
        if (pts < startPts + slowDuration) {
            return startPts + (long) ((pts - startPts) * factor);
        }
        return pts + getSlowGap();
    }
}
