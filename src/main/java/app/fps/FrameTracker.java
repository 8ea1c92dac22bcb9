package app.fps;

import android.util.Log;
import android.view.Choreographer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Counts the frames of one gesture, and of the fling after it, with a Choreographer frame
 * callback: frames slower than 16.6 ms are "bad", and gestures or flings with bad frames are kept
 * as jank (carton) samples for the activity summary.
 */
public class FrameTracker {
    private static final float FRAME_MS = 16.6F;
    /** A fling ends after this many frames in a row with nothing drawn. */
    private static final int IDLE_FRAMES = 3;

    public final MonitorCore monitor;
    public final FlingCallback frameCallback = new FlingCallback();
    public float[] intervals = new float[60];
    public int intervalIndex;
    public long intervalStart;
    public boolean tracking;
    public boolean touching;
    public boolean ignoreNext;
    public boolean viewsCollected;
    public boolean needsReset;
    public float downX;
    public float downY;
    public long downTime;
    public long flingTime;
    public long touchTotal;
    public long prevFrameTime;
    public long stepStart;
    public long maxSmInterval;
    public long lastTime;
    public long flushTime;
    public long pauseTime;
    public int drawCount;
    public int flingCount;
    public int smCount;
    public int smBadMs;
    public int smBadCount;
    public int viewCount;
    public int totalSmCount;
    public int totalSmTime;
    public int totalBadMs;
    public int totalBadCount;
    public int layoutSum;
    public int fpsCount;
    public int dragCount;
    public int clickCount;
    public int eventIndex;
    public int totalFlingCount;
    public int dragFlingCount;
    public int scrollSteps;
    public int maxCartonPerEvent;
    public int cartonEventCount;
    public int cartonFpsTime;
    public int cartonFlingTime;
    public int maxFrameTime;
    public int maxCartonTime;
    public String eventType;
    public View trackedView;
    /** Frame rates of the gestures and flings that had bad frames. */
    public final ArrayList<Integer> fpsSamples = new ArrayList<>();
    public final Comparator<Integer> fpsComparator = new Comparator<Integer>() {
        @Override
        public int compare(Integer a, Integer b) {
            return a.compareTo(b);
        }
    };
    /** Frame rates of all recorded drags. */
    public final ArrayList<Integer> smSamples = new ArrayList<>();

    public FrameTracker(MonitorCore monitor) {
        this.monitor = monitor;
    }

    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    public void onActivityCreated() {
        needsReset = false;
        fpsSamples.clear();
        smSamples.clear();
    }

    /** Clears the counters of the current gesture. */
    public void reset() {
        smCount = 0;
        smBadMs = 0;
        smBadCount = 0;
        maxSmInterval = 0L;
        prevFrameTime = 0L;
        drawCount = 0;
        intervalIndex = 0;
        frameCallback.frameIndex = 0;
        frameCallback.idleFrames = 0;
    }

    /** Ends the gesture or fling being measured; a fling's frames join the activity totals. */
    public void finish() {
        Choreographer.getInstance().removeFrameCallback(frameCallback);
        touching = false;
        if (!tracking) {
            return;
        }
        tracking = false;
        flingTime = now() - flushTime;
        totalFlingCount++;
        if (monitor.watcher != null && monitor.watcher.isScrolled) {
            dragFlingCount++;
        }
        if (flingTime > 0L && flingTime < 60000L) {
            totalSmCount += smCount;
            totalSmTime += (int) flingTime;
            totalBadMs += smBadMs;
            totalBadCount += smBadCount;
            countCarton((int) flingTime);
            recordStep(2, flushTime, flingTime, intervalIndex, intervals);
        }
        if (monitor.runtimeInfo != null) {
            monitor.runtimeInfo.isFlingMode = false;
        }
    }

    /** After a recorded drag or click. */
    public void onRecord() {
        long used = now() - downTime;
        if (used > 0L) {
            countCarton((int) used);
        }
    }

    private void countCarton(int usedTime) {
        if (smBadCount <= 0 || usedTime <= 0) {
            return;
        }
        cartonEventCount++;
        maxCartonPerEvent = Math.max(maxCartonPerEvent, smBadCount);
        cartonFpsTime += smBadMs;
        cartonFlingTime += usedTime;
        maxFrameTime = Math.max(maxFrameTime, (int) maxSmInterval);
        maxCartonTime = Math.max(maxCartonTime, smBadMs);
        fpsSamples.add(Math.min(60, smCount * 1000 / usedTime));
    }

    /** Counts the views under view and keeps the first one that scrolls as the tracked view. */
    public void collectViews(View view, int depth) {
        viewCount++;
        if (trackedView == null && (view.canScrollVertically(1) || view.canScrollVertically(-1)
                || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1))) {
            trackedView = view;
        }
        if (view instanceof ViewGroup && depth < 30) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), depth + 1);
            }
        }
    }

    /** The first move of a scroll. */
    public void startMove(MotionEvent event) {
        stepStart = now();
        scrollSteps++;
    }

    /** Keeps the frame rate of a recorded drag. */
    public void addSample(float[] frameIntervals, int maxDelay, int usedTime) {
        if (usedTime > 0) {
            smSamples.add(Math.min(60, smCount * 1000 / usedTime));
        }
    }

    public void report(long usedTime, int count, int index, String direction, int scrollSeconds, long maxDelay,
            int badCount, int badMs, String type, int layoutTimes) {
        if (MonitorCore.debugLog) {
            Log.d("FrameTracker", type + " " + direction + ": " + count + " frames in " + usedTime + " ms, "
                    + badCount + " bad (" + badMs + " ms), max event delay " + maxDelay + " ms");
        }
    }

    /**
     * Adds the frame intervals of a gesture to the activity's histogram of slow frames: slot n
     * counts the frames that took n+1 frame times or more.
     */
    public void recordStep(int type, long start, long usedTime, int count, float[] frameIntervals) {
        MonitorCore.ActivityStat stat = monitor.actStat;
        if (stat == null || frameIntervals == null) {
            return;
        }
        int[] steps = stat.activityBadSmoothStepCount;
        for (int i = 0; i < count && i < frameIntervals.length; i++) {
            int step = (int) (frameIntervals[i] / FRAME_MS) - 1;
            if (step > 0) {
                steps[Math.min(step, steps.length - 1)]++;
            }
        }
    }

    /** Runs on every frame while a finger is down or a fling is measured. */
    public class FlingCallback implements Choreographer.FrameCallback {
        public int frameIndex;
        int idleFrames;
        int lastFlingCount;

        @Override
        public void doFrame(long frameTimeNanos) {
            long frameTime = frameTimeNanos / 1000000L;
            long interval = frameTime - prevFrameTime;
            if (prevFrameTime > 0L && interval > 0L && interval < 1000L) {
                smCount++;
                if (interval > FRAME_MS) {
                    smBadCount++;
                    smBadMs += (int) (interval - FRAME_MS);
                }
                if (interval > maxSmInterval) {
                    maxSmInterval = interval;
                }
                intervals[intervalIndex % intervals.length] = interval;
                intervalIndex++;
            }
            prevFrameTime = frameTime;
            frameIndex++;
            if (tracking) {
                if (flingCount == lastFlingCount) {
                    idleFrames++;
                } else {
                    idleFrames = 0;
                }
                lastFlingCount = flingCount;
                if (idleFrames >= IDLE_FRAMES) {
                    finish();
                    return;
                }
            }
            if (touching || tracking) {
                Choreographer.getInstance().postFrameCallback(this);
            }
        }
    }
}
