/*
 * Holds a start and end in microseconds. durationUs is computed once in the constructor and does
 * not follow later changes to the public fields.
 */
package audio.transcode;

/**
 * 时间范围类
 */
public class TimeRange {

    public long startUs;
    public long endUs;
    public long durationUs;

    public TimeRange(long startUs, long endUs) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.durationUs = endUs - startUs;
    }
}
