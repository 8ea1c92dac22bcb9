/*
 * Draws a recording progress bar along the bottom of the view, with thin dividers where earlier
 * segments ended, a line at the minimum time until it is reached, a marker at the current position
 * and, when drawText is set, a time bubble above it. start() posts progressTicker on handler, and
 * the ticker reads the elapsed time from the TimeSource every refreshTime milliseconds and redraws
 * until currentTime reaches maxTime. pause() takes one last reading and cancels pending callbacks,
 * and the stopped flag keeps a second start() from posting the ticker twice. Each start() after
 * progress has been made appends currentTime to gaps, and undoGap() pops the last entry to roll
 * the bar back to that boundary.
 */
package com.garrovan.business.ugc.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garbeto.media.utils.WeakHandler;

import com.garrovan.id.R;
import app.device.ScreenMetrics;

import java.util.LinkedList;

/**
 * 带暂停的
 */
public final class RecordTimeBar extends View {


    /**
     * Times at which recording resumed after a pause, in order; start() appends, undoGap() removes
     * from the end, and reset() and onDetachedFromWindow() clear it.
     */
    public final LinkedList<Long> gaps;


    /**
     * Bar positions scale as paddingLeft + contentWidth * t / maxTime with float division, so
     * maxTime must be positive for any position to be finite.
     */
    public long maxTime;
    public long minTime;
    public long currentTime;

    /**
     * Polling interval in milliseconds for progressTicker, also the first delay after start(); the
     * ticker reads it on every repost, so a change applies from the next tick.
     */
    public long refreshTime;
    /**
     * Only progressTicker is posted here, and removeCallbacksAndMessages(null) is how every path
     * cancels it.
     */
    public final WeakHandler handler;
    public TimeSource recordListener;

    /**
     * True while start() has no ticker scheduled; it starts true so the first start() posts one.
     */
    public boolean stopped;
    /**
     * Enlarges the suggested minimum size and enables the time bubble; setDrawText() neither
     * re-measures nor redraws, so it should be set before layout.
     */
    public boolean drawText;
    /**
     * Set when the ticker first sees currentTime at or past maxTime; only undoGap() clears it.
     */
    public boolean maxReached;

    public final float barHeight;
    public final float gapWidth;
    public final float minTimeWidth;
    public final float indicatorWidth;
    public final float textSize;
    public final float bubblePadding;
    public final float bubbleVerticalPadding;
    public final float bubbleHeight;
    public final float cornerRadius;

    public final int progressColor;
    public final int backgroundColor;
    public final int gapColor;
    public final int minTimeColor;
    public final int markerColor;
    public final int textColor;
    public final int bubbleColor;

    public Paint progressPaint;
    public Paint backgroundPaint;
    public Paint gapPaint;
    public Paint minTimePaint;
    public Paint markerPaint;
    public Paint textPaint;
    public Paint bubblePaint;

    // Polls the listener for the recorded time until the maximum time is reached
    public final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            // With no listener the ticker ends without reposting while stopped stays false, so
            // start() cannot post it again until pause() or reset() runs.
            if (recordListener == null) {
                return;
            }
            currentTime = recordListener.getTime();
            invalidate();

            // Reposting only while below maxTime lets the loop end by itself once the bar is full;
            // stopped stays false afterwards.
            if (currentTime >= maxTime) {
                if (maxReached) {
                    return;
                }
                maxReached = true;
            } else {
                handler.postDelayed(this, getRefreshTime());
            }
        }
    };

    public RecordTimeBar(Context context) {
        this(context, null);
    }

    public RecordTimeBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordTimeBar(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);


        this.stopped = true;
        this.gaps = new LinkedList<>();
        this.handler = new WeakHandler();

        // Attributes are read by position in the RecordProgressBar styleable, and each call's
        // second argument is the value used when that attribute is absent.
        TypedArray array = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.RecordProgressBar, defStyleAttr, 0);

        // With the defaults the bar polls every 100 ms, fills at 60000 ms (one minute) and marks
        // the minimum at 5000 ms.
        this.refreshTime = (long) array.getInt(13, 100);
        this.currentTime = (long) array.getInt(3, 0);
        this.maxTime = (long) array.getInt(8, 60 * 1000);
        this.minTime = (long) array.getInt(11, 5000);

        // Dimension defaults are given in dp and turned into pixels by ScreenMetrics.dpToPx.
        this.barHeight = array.getDimension(7, ScreenMetrics.dpToPx(8F));
        array.getDimension(1, ScreenMetrics.dpToPx(3F));
        this.indicatorWidth = array.getDimension(4, ScreenMetrics.dpToPx(2.5F));
        this.gapWidth = array.getDimension(6, ScreenMetrics.dpToPx(1F));
        this.minTimeWidth = array.getDimension(10, ScreenMetrics.dpToPx(1F));

        this.cornerRadius = array.getDimension(14, ScreenMetrics.dpToPx(2F));

        this.progressColor = array.getColor(12, -10155);
        this.backgroundColor = array.getColor(0, 1275068416);
        this.gapColor = array.getColor(5, 1275068416);
        this.minTimeColor = array.getColor(9, -10155);
        this.markerColor = array.getColor(2, -10167041);
        this.textColor = array.getColor(16, -1);

        this.bubbleColor = array.getColor(15, 855638016);
        this.textSize = array.getDimension(20, ScreenMetrics.dpToPx(12F));
        this.bubbleHeight = array.getDimension(17, ScreenMetrics.dpToPx(6F));
        this.bubblePadding = array.getDimension(18, ScreenMetrics.dpToPx(6F));
        this.bubbleVerticalPadding = array.getDimension(19, ScreenMetrics.dpToPx(2F));
        // Recycling must follow the last read, since a recycled TypedArray cannot be read again.
        array.recycle();

        // Paints are built once here, so onDraw allocates no Paint per frame.
        this.progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.progressPaint.setColor(progressColor);

        this.backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.backgroundPaint.setColor(backgroundColor);

        this.gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gapPaint.setColor(gapColor);

        this.markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.markerPaint.setColor(markerColor);

        this.minTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.minTimePaint.setColor(minTimeColor);

        this.bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bubblePaint.setColor(bubbleColor);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(textSize);
    }

    public final int measureDimension(int measureSpec, boolean isWidth) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int padding;
        if (isWidth) {
            padding = this.getPaddingLeft() + this.getPaddingRight();
        } else {
            padding = this.getPaddingTop() + this.getPaddingBottom();
        }

        int result = specSize;
        int minimum = isWidth ? this.getSuggestedMinimumWidth() + padding : this.getSuggestedMinimumHeight() + padding;

        // EXACTLY keeps
        // the spec size; other modes start from the suggested minimum plus padding. Under AT_MOST,
        // width becomes the minimum when that is at least the spec size and the spec size
        // otherwise. Height becomes the minimum when it fits and the spec size otherwise.
        if (specMode != MeasureSpec.EXACTLY) {
            result = isWidth ? this.getSuggestedMinimumWidth() + padding : this.getSuggestedMinimumHeight() + padding;
            if (specMode == MeasureSpec.AT_MOST) {
                // For example, under AT_MOST with a spec of 300 and a minimum of 40, width gives
                // 300 while height gives 40.
                result = isWidth ? (result >= specSize ? minimum : specSize) : (result <= specSize ? minimum : specSize);
            }

        }
        return result;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = this.measureDimension(widthMeasureSpec, true);
        int height = this.measureDimension(heightMeasureSpec, false);
        this.setMeasuredDimension(width, height);
    }

    @Override
    public int getSuggestedMinimumHeight() {
        // With drawText and the default dp sizes this stacks 2*2 + 12 + 6 + 8 = 30 dp: the bubble,
        // a bubbleHeight gap and the bar.
        return drawText ? (int) (bubbleVerticalPadding * 2 + textSize + bubbleHeight + barHeight) : (int) barHeight;
    }

    @Override
    public int getSuggestedMinimumWidth() {
        // With default sizes this is 6*2 + 12 = 24 dp, room for the bubble's side padding plus one
        // text size.
        return drawText ? (int) (bubblePadding * 2 + textSize) : 0;
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling the ticker stops it running after detach, and progress is cleared so a
        // reattached bar starts empty and stopped.
        this.handler.removeCallbacksAndMessages(null);
        this.gaps.clear();
        this.currentTime = 0L;
        this.stopped = true;
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        RectF bgRectF = new RectF();
        bgRectF.left = (float) this.getPaddingLeft();
        // The bar always occupies the bottom barHeight pixels; top padding only moves the bubble.
        bgRectF.top = (float) this.getHeight() - this.barHeight;
        bgRectF.right = (float) (this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) + (float) this.getPaddingLeft();
        bgRectF.bottom = (float) this.getHeight();

        float round = cornerRadius;
        canvas.drawRoundRect(bgRectF, round, round, this.backgroundPaint);

        RectF progressRectF = new RectF();
        progressRectF.left = (float) this.getPaddingLeft();
        progressRectF.top = (float) this.getHeight() - this.barHeight;
        // For example, a content width of 1000 px with currentTime 15000 and maxTime 60000 puts
        // the right edge at paddingLeft + 250.
        progressRectF.right = (float) ((this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) * this.currentTime) / (float) this.maxTime + (float) this.getPaddingLeft();
        progressRectF.bottom = (float) this.getHeight();
        canvas.drawRoundRect(progressRectF, round, round, this.progressPaint);

        for (long gapProgress : this.gaps) {
            // Each divider is centred on its gap's position and gapWidth wide, drawn over the
            // progress fill.
            float left = (float) ((this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) * gapProgress) / (float) this.maxTime + (float) this.getPaddingLeft();
            RectF rectF = new RectF();
            rectF.left = left - this.gapWidth / (float) 2;
            rectF.top = (float) this.getHeight() - this.barHeight;
            rectF.right = this.gapWidth / (float) 2 + left;
            rectF.bottom = (float) this.getHeight();
            canvas.drawRect(rectF, this.gapPaint);
        }

        if (drawText && this.currentTime > 0) {
            //刚开始录制不画
            float textBubbleCentreX = (float) ((this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) * this.currentTime) / (float) this.maxTime + (float) this.getPaddingLeft();
            // For example, 75500 ms gives 75 s and the label "1:15"; seconds are padded to two
            // digits, minutes are not.
            int timeSeconds = (int) (this.currentTime / 1000L);
            int minutes = timeSeconds / 60;
            int seconds = timeSeconds % 60;

            String secondsString = seconds > 9 ? String.valueOf(seconds) : "0" + seconds;

            String playTime = String.valueOf(minutes) + ":" + secondsString;
            float textWidth = this.textPaint.measureText(playTime);
            float bubbleWidth = textWidth + bubblePadding * 2;
            // This local bubble height is text plus vertical padding; the bubbleHeight field is
            // used only as the gap in getSuggestedMinimumHeight.
            float bubbleHeight = textSize + bubbleVerticalPadding * 2;
            float bubbleRadius = bubbleWidth / 2;

            // The bubble is clamped to stay inside the view: the left limit is measured from the
            // view's edge, the right one from inside the right padding.
            if (textBubbleCentreX < bubbleRadius) {
                textBubbleCentreX = bubbleRadius;
            }

            if (textBubbleCentreX > (float) this.getWidth() - this.getPaddingRight() - bubbleRadius) {
                textBubbleCentreX = (float) this.getWidth() - this.getPaddingRight() - bubbleRadius;
            }

            RectF bubbleRect = new RectF();
            bubbleRect.left = textBubbleCentreX - bubbleRadius;
            bubbleRect.top = (float) this.getPaddingTop();
            bubbleRect.right = textBubbleCentreX + bubbleRadius;
            bubbleRect.bottom = (float) this.getPaddingTop() + bubbleHeight;
            float bubbleCorner = ScreenMetrics.dpToPx(2F);
            canvas.drawRoundRect(bubbleRect, bubbleCorner, bubbleCorner, this.bubblePaint);
            float textX = textBubbleCentreX - textWidth / (float) 2;
            float bubbleCentreY = bubbleHeight / (float) 2 + (float) this.getPaddingTop();
            float fontMetricsSum = this.textPaint.descent() + this.textPaint.ascent();
            // Ascent is negative, so subtracting half of ascent + descent from the bubble's centre
            // puts the text's vertical middle on that centre.
            float textBaseline = bubbleCentreY - fontMetricsSum / 2.0F;
            canvas.drawText(playTime, textX, textBaseline, this.textPaint);
        }


        // The minimum-time line is shown only until the recording reaches minTime.
        if (currentTime < minTime) {
            float centreX = (float) ((this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) * this.minTime) / (float) this.maxTime + (float) this.getPaddingLeft();
            RectF minTimeRectF = new RectF();
            minTimeRectF.left = centreX - this.minTimeWidth / (float) 2;
            minTimeRectF.top = (float) this.getHeight() - this.barHeight;
            minTimeRectF.right = this.minTimeWidth / (float) 2 + centreX;
            minTimeRectF.bottom = (float) this.getHeight();
            canvas.drawRect(minTimeRectF, this.minTimePaint);
        }

        if (maxTime > currentTime && currentTime >= 1L) {
            float centreX = (float) ((this.getWidth() - this.getPaddingLeft() - this.getPaddingRight()) * this.currentTime) / (float) this.maxTime + (float) this.getPaddingLeft();
            RectF markerRectF = new RectF();
            // The marker's right edge sits at the progress end and it extends indicatorWidth to
            // the left; it is hidden at zero and once the bar is full.
            markerRectF.left = centreX - this.indicatorWidth;
            markerRectF.top = (float) this.getHeight() - this.barHeight;
            markerRectF.right = centreX;
            markerRectF.bottom = (float) this.getHeight();
            canvas.drawRect(markerRectF, this.markerPaint);
        }
    }

    public final void setRecordListener(TimeSource listener) {
        this.recordListener = listener;
    }

    /**
     * Rolls back to the last boundary: with gaps [4000, 9000] and currentTime 12000, the result is
     * 9000 with gaps [4000], and with no gaps it is 0. The ticker is left alone, so while it runs
     * the next tick overwrites currentTime from the listener.
     */
    public final void undoGap() {
        this.maxReached = false;
        long toSetTime;
        if (this.gaps.size() > 0) {
            Long lastGapProgress = this.gaps.getLast();
            this.gaps.removeLast();

            toSetTime = lastGapProgress;
        } else {
            toSetTime = 0L;
        }
        currentTime = toSetTime;
        invalidate();
    }

    public final boolean isAtStart() {
        return this.currentTime == 0L;
    }

    public final boolean reachedMinTime() {
        return this.currentTime >= this.minTime;
    }

    public final boolean isFull() {
        return this.currentTime >= this.maxTime;
    }

    /**
     * Acts only when stopped, so repeated calls neither add gaps nor post the ticker twice; the
     * first segment adds no gap because currentTime is still 0.
     */
    public final void start() {
        if (this.stopped) {
            if (this.currentTime != 0L) {
                this.gaps.add(currentTime);
            }

            this.handler.postDelayed(this.progressTicker, this.refreshTime);
            this.stopped = false;
        }

    }

    public final void pause() {
        if (recordListener != null) {
            // The final reading is taken even when already stopped, so the bar shows the
            // listener's time at the moment of pausing.
            currentTime = recordListener.getTime();
            invalidate();
        }

        if (!this.stopped) {
            this.handler.removeCallbacksAndMessages(null);
            this.stopped = true;
        }

    }

    public final void reset() {
        this.handler.removeCallbacksAndMessages(null);
        this.gaps.clear();
        this.currentTime = 0L;
        this.invalidate();
        this.stopped = true;
    }

    public final long getCurrentTime() {
        return this.currentTime;
    }

    /**
     * Only the drawn position changes; gaps and the ticker are untouched, and a running ticker
     * replaces the value on its next tick.
     */
    public final void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
        this.invalidate();
    }

    public final void setDrawText(boolean drawText) {
        this.drawText = drawText;
    }

    public final int getGapSize() {
        return this.gaps.size();
    }

    public final long getMaxTime() {
        return this.maxTime;
    }

    public final void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
        this.invalidate();
    }

    public final long getMinTime() {
        return this.minTime;
    }

    public final void setMinTime(long minTime) {
        this.minTime = minTime;
        this.invalidate();
    }

    public final long getRefreshTime() {
        return this.refreshTime;
    }

    public final void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    /**
     * Supplies the elapsed recording time in the same units as maxTime and minTime; the ticker
     * polls it through handler.
     */
    public interface TimeSource {
        long getTime();
    }
}
