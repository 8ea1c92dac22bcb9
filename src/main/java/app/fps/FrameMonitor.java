package app.fps;

import android.content.Context;
import android.graphics.Rect;
import android.view.Choreographer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Measures how long a page takes to load: after each layout it marks the screen rows and columns
 * that visible text and images cover; once the covered height stops changing, or the user touches
 * the page, the time of the last change is the load time. It also counts the frames drawn while
 * the page loads and those slower than 16.6 ms.
 */
public class FrameMonitor {
    private static final float FRAME_MS = 16.6F;
    /** The covered height, in percent of the screen, at which a page counts as filled. */
    private static final int LOADED_PERCENT = 60;

    public final MonitorCore monitor;
    public Context context;
    public Choreographer choreographer;
    public Field frameTimeField;
    public int width;
    public int height;
    public final Rect screenRect = new Rect();
    public byte[] rowBufferW;
    public byte[] rowBufferH;
    public byte[] majorBuffer;
    public byte[] minorBuffer;
    public MonitorCore.ActivityStat actStat;
    public DrawCallback frameCallback;
    public FrameCallbackImpl frameCallbackImpl;
    public float[] frameIntervals = new float[60];
    public int intervalIndex;
    public long intervalStart;
    public long frameStart;
    public long frameEnd;
    public long lastMeasureTime;
    public View lastCheck;
    public View rootView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    public boolean stopped;
    public boolean scanning;
    public boolean invalid;
    public boolean paused;
    public boolean finished;
    public boolean loaded;
    public int state;
    public int heightPercent;
    public int widthPercent;
    public int lastHeightPercent;
    public int lastWidthPercent;
    public long lastDrawTime;
    public long firstDrawTime;
    public long layoutStart;
    public long layoutEnd;
    public int drawCount;
    public int changeCount;
    public int stableCount;
    public int checkCount;
    public int layoutCount;
    public int scanCount;
    public int coverCount;
    public int viewCount;
    public int textCount;
    public int imageCount;
    public int emptyCount;
    public int frameCount;
    public int badFrameCount;
    public int badFrameTime;

    private final int[] location = new int[2];

    public FrameMonitor(MonitorCore monitor) {
        this.monitor = monitor;
    }

    private static long now() {
        return System.nanoTime() / 1000000L;
    }

    /** Scans the page after each layout of the activity with this index. */
    public ViewTreeObserver.OnGlobalLayoutListener createLayoutListener(final int index) {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (index != monitor.watcher.activityIndex || finished) {
                    return;
                }
                layoutCount++;
                if (layoutStart == 0L) {
                    layoutStart = now();
                }
                layoutEnd = now();
                if (choreographer != null && frameCallback != null) {
                    choreographer.removeFrameCallback(frameCallback);
                    choreographer.postFrameCallback(frameCallback);
                } else {
                    scan();
                }
            }
        };
    }

    public void onDraw() {
        drawCount++;
        if (firstDrawTime == 0L) {
            firstDrawTime = now();
        }
    }

    /** The user acted on the page: what it shows now counts as loaded. */
    public void onTouch() {
        stopped = true;
        checkLoad(true);
    }

    /** Ends the measurement once the page is filled, or at once when forced. */
    public void checkLoad(boolean force) {
        checkCount++;
        if (finished || (!loaded && !force)) {
            return;
        }
        finished = true;
        if (!loaded) {
            loaded = lastHeightPercent > 0;
        }
        if (loaded && actStat != null && lastDrawTime > lastMeasureTime) {
            actStat.loadTime = (int) (lastDrawTime - lastMeasureTime);
        }
    }

    /** A visit whose page never showed content. */
    public void addLoadStat(MonitorCore.ActivityStat stat) {
        emptyCount++;
    }

    /** Marks the rows and columns covered by visible text and images. */
    public void scan() {
        View root = rootView;
        if (root == null || rowBufferW == null || finished) {
            return;
        }
        scanning = true;
        Arrays.fill(rowBufferW, (byte) 0);
        Arrays.fill(rowBufferH, (byte) 0);
        viewCount = 0;
        textCount = 0;
        imageCount = 0;
        coverCount = 0;
        mark(root);
        int rows = 0;
        for (byte b : rowBufferH) {
            rows += b;
        }
        int columns = 0;
        for (byte b : rowBufferW) {
            columns += b;
        }
        heightPercent = height > 0 ? rows * 100 / height : 0;
        widthPercent = width > 0 ? columns * 100 / width : 0;
        scanCount++;
        if (heightPercent != lastHeightPercent || widthPercent != lastWidthPercent) {
            changeCount++;
            stableCount = 0;
            lastDrawTime = now();
        } else {
            stableCount++;
        }
        lastHeightPercent = heightPercent;
        lastWidthPercent = widthPercent;
        scanning = false;
        if (heightPercent >= LOADED_PERCENT && stableCount >= 1) {
            loaded = true;
            checkLoad(false);
        }
    }

    private void mark(View view) {
        if (view.getVisibility() != View.VISIBLE || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        viewCount++;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mark(group.getChildAt(i));
            }
            return;
        }
        boolean content;
        if (view instanceof TextView) {
            content = ((TextView) view).length() > 0;
            if (content) {
                textCount++;
            }
        } else if (view instanceof ImageView) {
            content = ((ImageView) view).getDrawable() != null;
            if (content) {
                imageCount++;
            }
        } else {
            content = false;
        }
        if (!content) {
            return;
        }
        view.getLocationOnScreen(location);
        fill(rowBufferW, location[0], location[0] + view.getWidth());
        fill(rowBufferH, location[1], location[1] + view.getHeight());
        coverCount++;
    }

    private static void fill(byte[] buffer, int from, int to) {
        from = Math.max(0, from);
        to = Math.min(buffer.length, to);
        if (from < to) {
            Arrays.fill(buffer, from, to, (byte) 1);
        }
    }

    /** Scans on the frame after a layout, when the views have their final positions. */
    public class DrawCallback implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long frameTimeNanos) {
            scan();
        }
    }

    /** Counts the frames drawn until the page has loaded, and the slow ones. */
    public class FrameCallbackImpl implements Choreographer.FrameCallback {
        @Override
        public void doFrame(long frameTimeNanos) {
            long frameTime = frameTimeNanos / 1000000L;
            if (frameStart == 0L) {
                frameStart = frameTime;
            } else {
                float interval = frameTime - frameEnd;
                if (interval > FRAME_MS) {
                    badFrameCount++;
                    badFrameTime += (int) interval;
                }
                frameIntervals[intervalIndex] = interval;
                intervalIndex = (intervalIndex + 1) % frameIntervals.length;
            }
            frameEnd = frameTime;
            frameCount++;
            if (!finished && !paused && choreographer != null) {
                choreographer.postFrameCallback(this);
            }
        }
    }
}
