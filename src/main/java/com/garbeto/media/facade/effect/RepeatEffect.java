/*
 * Settings and pass counter for a repeat playback effect. The clip from startPts to endPts plays
 * once at normal speed and then again at each speed in speeds. getShowPts maps a source timestamp
 * to an output timestamp for the pass that currentRepeatTime names. Callers move through the
 * passes with increaseRepeatTime, isFinishRepeated and resetRepeat.
 */
package com.garbeto.media.facade.effect;

/**
 * 重复播放效果
 */
public class RepeatEffect {

    /**
     * Instances and their clones share this array by reference.
     */
    public static final float[] DEFAULT_SPEEDS = new float[]{1.5f, 2F};

    public float[] speeds = DEFAULT_SPEEDS;
    public int repeatTimes = 2;
    public int progress;
    public int currentRepeatTime;  //当前重复次数0为已重复0次
    public long startPts;
    public long endPts;
    public long baseDuration = 300000L;//基础时间（微秒为单位）

    @Override
    public RepeatEffect clone() {
        RepeatEffect clone = new RepeatEffect();
        clone.speeds = speeds;
        clone.repeatTimes = repeatTimes;
        clone.progress = progress;
        clone.currentRepeatTime = currentRepeatTime;
        clone.startPts = startPts;
        clone.endPts = endPts;
        clone.baseDuration = baseDuration;
        return clone;
    }

    public int getCurrentRepeatTime() {
        return currentRepeatTime;
    }

    public long getEndPts() {
        return endPts;
    }

    public int getProgress() {
        return progress;
    }

    public int getRepeatTimes() {
        return repeatTimes;
    }

    /**
     * Needs at least two speeds. Example with startPts 0, baseDuration 300000 and speeds {1.5, 2}:
     * on pass 1, pts 100000 becomes 300000 + 150000 = 450000. On pass 2 it becomes 750000 + 200000
     * = 950000. After the clip, pts 400000 becomes 1350000 + 100000 = 1450000. Timestamps before
     * startPts come back unchanged.
     */
    public long getShowPts(long pts) {
        long start = startPts;
        if (pts >= start) {     // 0==NONE, 1==Repeat_1, 2=Repeat_2
            if (pts < start || pts >= endPts) {             // 第3遍后
                long thirdStartPts = startPts + baseDuration + (long) (baseDuration * speeds[0]) + (long) (baseDuration * speeds[1]);
                pts = thirdStartPts + (pts - endPts);
            } else if (currentRepeatTime == 0) {            // 第一遍，不变
            } else if (currentRepeatTime == 1) {            // 第二遍
                long secondStartPts = startPts + baseDuration;
                pts = secondStartPts + (long) ((pts - start) * speeds[0]);
            } else {                                        // 第三遍
                long thirdStartPts = startPts + baseDuration + (long) (baseDuration * speeds[0]);
                pts = thirdStartPts + (long) ((pts - start) * speeds[1]);
            }
        }
        return pts;
    }

    public long getStartPts() {
        return startPts;
    }

    // 效果展示出来后的总时间
    public long getTotalRepeatTime() {
        // With the defaults this is 300000 × (1 + 1.5 + 2) = 1350000.
        float totalSpeedTime = 1.0F;
        for (float s : speeds) {
            totalSpeedTime = totalSpeedTime + s;
        }
        return (long) (baseDuration * totalSpeedTime);
    }

    public void increaseRepeatTime() {
        this.currentRepeatTime = currentRepeatTime + 1;
    }

    /**
     * With repeatTimes 2, this becomes true after two increaseRepeatTime calls.
     */
    public boolean isFinishRepeated() {
        boolean isFinished = currentRepeatTime >= repeatTimes;
        return isFinished;
    }

    public void resetRepeat() {
        currentRepeatTime = 0;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * The clip is always 300000 long from the new start, whatever baseDuration holds.
     */
    public void setStartPts(long startPts) {
        this.startPts = startPts;
        endPts = startPts + 300000L;
    }
}
