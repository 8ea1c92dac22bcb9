/*
 * A custom view that draws a two-thumb range selector and turns drags into a selected range of
 * milliseconds. Values map linearly to x positions inside the width that remains after one thumb
 * width on each side, and touches map back the same way. A down touch picks the nearer thumb. A
 * move clamps that thumb against the other one by minCutTime. The listener hears about down, about
 * release and, if enabled, about each move.
 */
package com.garrovan.business.ugc.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The trim bar over the thumbnail strip: two thumbs select a range of absoluteMin..absoluteMax
 * milliseconds no shorter than the minimum cut time; the area outside the range is dimmed.
 */
public class RangeSeekBar extends View {
    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action, boolean isMin, Thumb thumb);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    /**
     * Defaults to 0, which lets the two thumbs meet until a caller sets it.
     */
    private long minCutTime;
    /**
     * False by default, so the listener is told only on touch down and on release.
     */
    private boolean notifyWhileDragging;
    private OnRangeSeekBarChangeListener listener;
    /**
     * Null outside a touch gesture; set on down and cleared on up or cancel.
     */
    private Thumb pressedThumb;
    private final float thumbWidth;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();

    public RangeSeekBar(Context context, long absoluteMin, long absoluteMax) {
        super(context);
        this.absoluteMin = absoluteMin;
        this.absoluteMax = absoluteMax;
        // The selection starts as the whole range.
        selectedMin = absoluteMin;
        selectedMax = absoluteMax;
        // The thumbs are 12dp wide and the bar is 48dp high.
        thumbWidth = 12 * context.getResources().getDisplayMetrics().density;
        thumbPaint.setColor(Color.WHITE);
        shadePaint.setColor(0x99000000);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (48 * context.getResources().getDisplayMetrics().density)));
    }

    public long getSelectedMinValue() {
        return selectedMin;
    }

    public long getSelectedMaxValue() {
        return selectedMax;
    }

    public void setSelectedMinValue(long value) {
        // Clamps only to absoluteMin and the current selectedMax; minCutTime is not applied here,
        // unlike during a drag.
        selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin));
        invalidate();
    }

    public void setMinCutTime(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    private float valueToX(long value) {
        // Kept at least 1 so that an empty range (absoluteMin == absoluteMax) does not divide by
        // zero. Example: range 0..10000, width 1000px and thumbWidth 24px leave 952px usable, so
        // 5000 lands at 24 + 0.5 * 952 = 500.
        float span = Math.max(1, absoluteMax - absoluteMin);
        return thumbWidth + (value - absoluteMin) / span * (getWidth() - 2 * thumbWidth);
    }

    private long xToValue(float x) {
        float usable = Math.max(1f, getWidth() - 2 * thumbWidth);
        // The fraction is clamped to 0..1, so touches over a thumb or past an end map to the ends
        // of the range. In the example above, x 500 gives 476 / 952 = 0.5, which is 5000. The cast
        // truncates any fraction of a millisecond.
        float fraction = Math.max(0f, Math.min(1f, (x - thumbWidth) / usable));
        return absoluteMin + (long) (fraction * (absoluteMax - absoluteMin));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        // The thumbs sit outside the selected span, the min thumb left of minX and the max thumb
        // right of maxX, so each shaded area ends at a thumb's outer edge.
        canvas.drawRect(0, 0, minX - thumbWidth, getHeight(), shadePaint);
        canvas.drawRect(maxX + thumbWidth, 0, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(minX - thumbWidth, 0, minX, getHeight(), thumbPaint);
        canvas.drawRect(maxX, 0, maxX + thumbWidth, getHeight(), thumbPaint);
        // Top and bottom borders a quarter of a thumb wide join the two thumbs.
        float line = thumbWidth / 4;
        canvas.drawRect(minX, 0, maxX, line, thumbPaint);
        canvas.drawRect(minX, getHeight() - line, maxX, getHeight(), thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the min thumb, for example when both thumbs sit at the same x.
                pressedThumb = Math.abs(x - valueToX(selectedMin)) <= Math.abs(x - valueToX(selectedMax))
                        ? Thumb.MIN : Thumb.MAX;
                // Keeps a scrolling parent from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                notifyChange(action);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb == null) {
                    return false;
                }
                long value = xToValue(x);
                if (pressedThumb == Thumb.MIN) {
                    // Keeps at least minCutTime between the thumbs: with selectedMax 8000 and
                    // minCutTime 3000, a drag to 6000 stops at 5000. When the gap cannot fit, the
                    // outer max wins and pins the thumb at absoluteMin.
                    selectedMin = Math.max(absoluteMin, Math.min(value, selectedMax - minCutTime));
                } else {
                    selectedMax = Math.min(absoluteMax, Math.max(value, selectedMin + minCutTime));
                }
                invalidate();
                if (notifyWhileDragging) {
                    notifyChange(action);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is reported as ACTION_UP. The report goes out before pressedThumb is
                // cleared, so the listener still learns which thumb moved.
                notifyChange(MotionEvent.ACTION_UP);
                pressedThumb = null;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyChange(int action) {
        if (listener != null) {
            // With no thumb pressed, isMin is false and thumb is null.
            listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }
}
