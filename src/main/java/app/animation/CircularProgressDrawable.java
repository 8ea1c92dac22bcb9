/*
 * Draws an animated circular progress ring, with an optional arrowhead at the end of the arc, and
 * drives it with a repeating 0 to 1 ValueAnimator. Each animation step goes through stepAnimation.
 * It writes trim and rotation fractions into the RingState and a canvas rotation into the
 * drawable. draw then turns those fractions into degrees and paints the center circle, the arc and
 * the arrow. start captures the current trims as starting values and chooses either a short
 * restarting pass or a full cycle, while stop cancels the animator and zeroes the ring.
 */
package app.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import java.util.Objects;

import h.g.util.TextUtil;

/**
 * 进度绘制
 */
public final class CircularProgressDrawable extends Drawable implements Animatable {

    /**
     * Keeps t advancing evenly; the easing of the arc length comes from materialInterpolator
     * inside stepAnimation, not from the animator.
     */
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final androidx.interpolator.view.animation.FastOutSlowInInterpolator materialInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();

    /**
     * setSizeType compares against this value; any other type value selects the small sizes.
     */
    private static final int LARGE = 0;

    /**
     * One full grow-and-shrink cycle in milliseconds; start uses integer division for the
     * restarting pass, so that pass lasts 666 ms.
     */
    public static final int ANIMATION_DURATION = 1332;

    /**
     * Trims and rotations are fractions of a full turn, and multiplying by 360 gives degrees, so
     * 0.25 becomes 90.
     */
    private static final float ONE_HUNDRED_PERCENT = 360;

    // Sizes (with defaults in DP)
    public static float CENTER_RADIUS_LARGE = 11f;
    public static float STROKE_WIDTH_LARGE = 3f;

    public static float CENTER_RADIUS_SMALL = 7.5f;
    public static float STROKE_WIDTH_SMALL = 4f;

    /**
     * Arrow sizes in dp; setSizes multiplies them by the display density and truncates the result
     * to whole pixels.
     */
    public static final int LARGE_ARROW_WIDTH = 12;
    public static final int LARGE_ARROW_HEIGHT = 6;

    public static final int SMALL_ARROW_WIDTH = 10;
    public static final int SMALL_ARROW_HEIGHT = 5;

    /**
     * Default palette of one opaque color. The constructor assigns this very array to each new
     * ring, so rings share it until setColorSchemeColors replaces it.
     */
    public static final int[] colors = {0xff000000};

    // past this point of t the color blends into the next one
    public static float COLOR_CHANGE_THRESHOLD = 0.75f;

    /**
     * Splits each cycle: while t is below 0.5 only the arc end grows, and from 0.5 on only the arc
     * start moves up to meet it.
     */
    public static float TRIM_PIVOT_POINT = 0.5f;

    /**
     * Canvas rotation in degrees per unit of t, so t = 0.5 with baseRotation 0 turns the ring by
     * 108 degrees.
     */
    public static float DRAW_ROTATION_MAX = 216;

    /**
     * Longest arc as a fraction of the circle: 0.8 of 360 is 288 degrees.
     */
    public static float MAX_ARC_ANGLE_RATIO = 0.8f;

    /**
     * Shortest arc, 3.6 degrees, so the ring never vanishes entirely mid-cycle.
     */
    public static float MIN_ARC_ANGLE_RATIO = 0.01f;

    /**
     * 1 - (0.8 - 0.01) = 0.21, the share of a turn that ring.rotation gains over one cycle.
     */
    public static float START_OFFSET_FACTOR = 1f - (MAX_ARC_ANGLE_RATIO -
            MIN_ARC_ANGLE_RATIO);

    /**
     * Read by setSizes to convert dp sizes to pixels with the display density.
     */
    public final Resources resources;

    public Animator animator;
    /**
     * Degrees by which draw rotates the whole canvas around the bounds center; stepAnimation
     * writes it and stop zeroes it.
     */
    public float rotation;

    public final RingState state;

    /**
     * Colors are assigned before setColorIndex because a fresh RingState has no colors array to
     * index. The stroke width goes into both the field and the paint: draw reads the field for the
     * geometry and the paint for stroking.
     */
    public CircularProgressDrawable(@NonNull Context context) {
        Objects.requireNonNull(context, "context");
        resources = context.getResources();
        state = new RingState();
        state.colors = colors;
        state.setColorIndex(0);
        state.strokeWidth = STROKE_WIDTH_SMALL;
        state.strokePaint.setStrokeWidth(STROKE_WIDTH_SMALL);
        invalidateSelf();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new CardAnimationListener(this, state));
        // Repeats forever with RESTART, so t jumps back to 0 at the start of each cycle instead of
        // running backwards.
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(linearInterpolator);
        animator.addListener(new CardAnimatorListener(this, state));
        this.animator = animator;
    }

    /**
     * 更新动画进度
     *
     * @param t    [0, 1]
     * @param ring 环对象
     */
    public static final void stepAnimation(final CircularProgressDrawable drawable, final float t, final RingState ring, boolean force) {
        // restarting is chosen in start when an arc was already visible. That pass blends the
        // color, holds endTrim and turns the ring toward the next whole rotation; otherwise the
        // normal grow-and-shrink cycle runs.
        if (drawable.restarting) {
            // 1. 设置渐变颜色
            drawable.updateColor(t, ring);

            // Example: rotationStart 0.3 gives 0.3 / 0.8 = 0.375, floor 0, plus 1, so the target
            // is 1.
            final float nextGroupRotation = (float) (Math.floor(ring.rotationStart / MAX_ARC_ANGLE_RATIO) + 1f);

            // 2. 设置缩放比例，动画开始时计算好的
            ring.startTrim = TextUtil.scaleOffset(ring.getEndTrimStart() - MIN_ARC_ANGLE_RATIO, ring.startTrimStart, t, ring.startTrimStart);
            // The end of the arc stays at the value captured by start for the whole restarting
            // pass.
            ring.endTrim = ring.getEndTrimStart();

            // 3. 旋转
            ring.rotation = TextUtil.scaleOffset(nextGroupRotation, ring.rotationStart, t, ring.rotationStart);
        } else {
            // Set the fixed stop and only move the start
            if (t != 1f || force) {
                // When t is exactly 1 and force is false, nothing is written, and the ring keeps
                // the values from the previous frame.
                float startAngle = ring.rotationStart;
                float startTrim;
                float endTrim;
                if (t < TRIM_PIVOT_POINT) {
                    startTrim = ring.startTrimStart;
                    // At t = 0 the interpolation is 0, so endTrim = startTrimStart + 0.01. As t
                    // nears 0.5 the interpolation nears 1, and endTrim nears startTrimStart + 0.8.
                    endTrim = startTrim + ((MAX_ARC_ANGLE_RATIO - MIN_ARC_ANGLE_RATIO) * materialInterpolator.getInterpolation(t / TRIM_PIVOT_POINT) + MIN_ARC_ANGLE_RATIO);
                } else {
                    // From here the end is fixed. The second-half progress is remapped to 0..1, so
                    // t = 0.75 gives (0.75 - 0.5) / 0.5 = 0.5. At t = 1 the start sits 0.01 behind
                    // the end.
                    endTrim = ring.startTrimStart + (MAX_ARC_ANGLE_RATIO - MIN_ARC_ANGLE_RATIO);
                    startTrim = endTrim - ((MAX_ARC_ANGLE_RATIO - MIN_ARC_ANGLE_RATIO) * (1f - materialInterpolator.getInterpolation((t - TRIM_PIVOT_POINT) / (1 - TRIM_PIVOT_POINT))) + MIN_ARC_ANGLE_RATIO);
                }

                // Example: rotationStart 0 and t = 1 give 0.21 of a turn, which is 75.6 degrees
                // once draw multiplies by 360.
                float rotation = (START_OFFSET_FACTOR * t) + startAngle;
                float groupRotation = DRAW_ROTATION_MAX * (t + drawable.baseRotation);

                ring.startTrim = startTrim;
                ring.endTrim = endTrim;
                ring.rotation = rotation;
                drawable.rotation = groupRotation;
            }
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Objects.requireNonNull(canvas, "canvas");
        final Rect bounds = getBounds();
        // Paired with the restore at the end of draw, so the whole-ring rotation does not leak
        // into later drawing on this canvas.
        canvas.save();

        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());

        final RingState ring = state;
        final RectF arc = ring.arcBounds;
        // The radius of the stroke's centerline: the ring radius plus half the stroke width.
        float arcRadius = ring.radius + ring.strokeWidth / 2f;

        // A radius of zero or less means fit the bounds. Example: 100x80 bounds, arrow width 0 and
        // stroke 5 give 40 - 2.5 = 37.5.
        if (ring.radius <= 0) {
            arcRadius = Math.min(bounds.width(), bounds.height()) / 2f
                    - Math.max((ring.arrowWidth * ring.arrowScale) / 2f, ring.strokeWidth / 2f);
        }

        arc.set(bounds.centerX() - arcRadius,
                bounds.centerY() - arcRadius,
                bounds.centerX() + arcRadius,
                bounds.centerY() + arcRadius);
        // Example: startTrim 0.1, endTrim 0.5 and rotation 0.25 give 126 and 270 degrees, a sweep
        // of 144.
        final float startAngle = (ring.startTrim + ring.rotation) * ONE_HUNDRED_PERCENT;
        final float endAngle = (ring.endTrim + ring.rotation) * ONE_HUNDRED_PERCENT;

        final float sweepAngle = endAngle - startAngle;

        ring.strokePaint.setColor(ring.currentColor);
        // Paint.setAlpha after setColor replaces the alpha channel of currentColor, so any alpha
        // blended in updateColor is overridden by ring.alpha.
        ring.strokePaint.setAlpha(ring.alpha);

        // 在 bounds 内部画圆
        final float inset = ring.strokeWidth / 2f;
        // The filled circle has radius arcRadius minus half the stroke; centerPaint starts with
        // color 0, which is fully transparent.
        arc.inset(inset, inset);
        canvas.drawCircle(arc.centerX(), arc.centerY(), arc.width() / 2f, ring.centerPaint);

        // 在 bounds 内部画弧线
        arc.inset(-inset, -inset);
        // The inset is undone first, so the stroke straddles arcRadius; useCenter false draws an
        // open arc, not a wedge.
        canvas.drawArc(arc, startAngle, sweepAngle, false, ring.strokePaint);

        // 画箭头
        if (ring.showArrow) {
            // The path is created once and then reset each frame, which avoids an allocation per
            // draw.
            if (ring.arrowPath == null) {
                ring.arrowPath = new Path();
                ring.arrowPath.setFillType(Path.FillType.EVEN_ODD);
            } else {
                ring.arrowPath.reset();
            }

            // Adjust the position of the triangle so that it is inset as
            // much as the arc, but also centered on the arc.
            final float inset2 = Math.min(arc.width(), arc.height()) / 2f;
            // Arrow size in pixels; arrowWidth and arrowHeight stay 0 until setSizes runs, and
            // then no arrow is visible.
            final float x = (ring.arrowWidth * ring.arrowScale);
            final float y = (ring.arrowHeight * ring.arrowScale);
            // A triangle with its base along the top edge and its tip pointing down by y.
            ring.arrowPath.moveTo(0, 0);
            ring.arrowPath.lineTo(x, 0);
            ring.arrowPath.lineTo(x / 2, y);

            // Shifts the base center onto the arc's rightmost point (angle 0), lowered by half the
            // stroke width.
            ring.arrowPath.offset(arc.centerX() + inset2 - x / 2,
                    arc.centerY() + ring.strokeWidth / 2);
            ring.arrowPath.close();

            ring.arrowPaint.setColor(ring.currentColor);
            ring.arrowPaint.setAlpha(ring.alpha);
            canvas.save();
            // Rotating by the end angle carries the arrow from angle 0 to the end of the arc; the
            // inner save and restore undo only this rotation.
            canvas.rotate(startAngle + sweepAngle, arc.centerX(), arc.centerY());
            canvas.drawPath(ring.arrowPath, ring.arrowPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    public int getAlpha() {
        return state.alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored only; draw applies it to the stroke and arrow paints on the next frame.
        state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        state.strokePaint.setColorFilter(filter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT whatever the alpha, because the ring covers only part of its
        // bounds.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * Set by start and read by stepAnimation to pick its branch.
     */
    public boolean restarting;

    /**
     * Added to t before multiplying by DRAW_ROTATION_MAX in stepAnimation.
     */
    public float baseRotation;

    @Override
    public void start() {
        // Cancelling first ensures the values captured below are not overwritten by a frame still
        // in progress.
        animator.cancel();

        // Already showing some part of the ring
        final RingState ring = state;
        ring.startTrimStart = ring.startTrim;
        ring.endTrimStart = ring.endTrim;
        ring.rotationStart = ring.rotation;

        // Unequal trims mean a nonzero arc is on screen, so the animation continues from it
        // instead of snapping to zero.
        if (ring.endTrimStart != ring.startTrimStart) {
            // the first run plays the restarting animation
            restarting = true;
            animator.setDuration(ANIMATION_DURATION / 2);
            animator.start();
            return;
        }
        // Restart the animation
        ring.setColorIndex(0);
        // reset the properties.
        ring.startTrimStart = 0;
        ring.endTrimStart = 0;
        ring.rotationStart = 0;
        ring.startTrim = 0;
        ring.endTrim = 0;
        ring.rotation = 0;

        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    @Override
    public void stop() {
        animator.cancel();
        rotation = 0f;
        // setArrowVisible does not invalidate; the invalidateSelf at the end of stop covers this
        // change and the resets.
        state.setArrowVisible(false);
        state.setColorIndex(0);
        // reset the properties.
        state.startTrimStart = 0;
        state.endTrimStart = 0;
        state.rotationStart = 0;
        state.startTrim = 0;
        state.endTrim = 0;
        state.rotation = 0;
        invalidateSelf();
    }

    public final void setColorSchemeColors(@NonNull int... colors) {
        Objects.requireNonNull(colors, "colors");
        RingState ring = this.state;
        // The array is stored as given; an empty array makes setColorIndex(0) throw
        // ArrayIndexOutOfBoundsException.
        ring.colors = colors;
        ring.setColorIndex(0);
        this.state.setColorIndex(0);
        invalidateSelf();
    }

    public final void setSizes(float radius, float strokeWidth, float arrowWidth, float arrowHeight) {
        final RingState ring = this.state;
        final float density = resources.getDisplayMetrics().density;
        // Example: density 2.5 turns a 4 dp stroke into 10 px.
        ring.strokeWidth = strokeWidth * density;
        ring.strokePaint.setStrokeWidth(ring.strokeWidth);
        ring.radius = radius * density;
        ring.setColorIndex(0);
        // The cast truncates: a 5 dp height at density 2.5 is 12.5 px, stored as 12. setSizes does
        // not invalidate; setSizeType does that afterwards.
        ring.arrowWidth = (int) (arrowWidth * density);
        ring.arrowHeight = (int) (arrowHeight * density);
    }

    /**
     * 根据 t 计算渐变颜色，从 colors[colorIndex] -> colors[getNextColorIndex()]
     *
     * @param t    [0, 1]
     * @param ring 环对象
     */
    public final void updateColor(float t, RingState ring) {
        int itemColor;
        // Up to 0.75 the current color is shown unchanged; after that the color blends toward the
        // next one.
        if (t > COLOR_CHANGE_THRESHOLD) {
            int beginColor = ring.colors[ring.colorIndex];
            int endColor = ring.colors[ring.getNextColorIndex()];
            // Example: t = 0.875 gives (0.875 - 0.75) / 0.25 = 0.5, and blending alpha 0xff toward
            // 0x00 yields 255 + (int)(-127.5) = 128.
            float fraction = (t - COLOR_CHANGE_THRESHOLD) / (1 - COLOR_CHANGE_THRESHOLD);
            // Each channel is shifted down and masked to 0..255, which also strips the sign bits
            // an arithmetic shift copies in from negative ARGB ints.
            int a = ((beginColor >> 24) & 0xff) +
                    (int) ((((endColor >> 24) & 0xff) - ((beginColor >> 24) & 0xff)) * fraction);
            int r = ((beginColor >> 16) & 0xff) +
                    (int) ((((endColor >> 16) & 0xff) - ((beginColor >> 16) & 0xff)) * fraction);
            int g = ((beginColor >> 8) & 0xff) +
                    (int) ((((endColor >> 8) & 0xff) - ((beginColor >> 8) & 0xff)) * fraction);
            int b = (beginColor & 0xff) +
                    (int) (((endColor & 0xff) - (beginColor & 0xff)) * fraction);
            itemColor = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8) | (b & 0xff);
        } else {
            itemColor = ring.colors[ring.colorIndex];
        }
        ring.currentColor = itemColor;
    }

    public final void setSizeType(int type) {
        float arrowHeight;
        float arrowWidth;
        float strokeWidth;
        float radius;
        if (type == LARGE) {
            radius = CENTER_RADIUS_LARGE;
            strokeWidth = STROKE_WIDTH_LARGE;
            arrowWidth = LARGE_ARROW_WIDTH;
            arrowHeight = LARGE_ARROW_HEIGHT;
        } else {
            radius = CENTER_RADIUS_SMALL;
            strokeWidth = STROKE_WIDTH_SMALL;
            arrowWidth = SMALL_ARROW_WIDTH;
            arrowHeight = SMALL_ARROW_HEIGHT;
        }
        setSizes(radius, strokeWidth, arrowWidth, arrowHeight);
        invalidateSelf();
    }

    /**
     * Mutable ring state shared by the drawable, its animation listeners and draw; the trims and
     * rotations are fractions of a full turn.
     */
    public static final class RingState {

        public int[] colors;

        /**
         * The color that draw applies to both the arc and the arrow, set by setColorIndex or
         * blended by updateColor.
         */
        public int currentColor;

        public int colorIndex;

        // Current values of the ring
        public float rotation;

        public float startTrim;

        public float endTrim;

        // Values captured when the animation starts
        public float rotationStart;

        /**
         * Snapshots taken by start, from which stepAnimation measures each step of the cycle.
         */
        public float startTrimStart;

        public float endTrimStart;

        public final Paint strokePaint;

        public final Paint centerPaint;

        /**
         * Ring radius in pixels; a value of zero or less makes draw fit the ring to the bounds.
         */
        public float radius;

        public float strokeWidth;

        public int arrowWidth;

        public int arrowHeight;

        /**
         * Multiplier on the arrow size, also used by draw when it reserves room for the arrow; it
         * defaults to 1.
         */
        public float arrowScale;

        /**
         * Alpha from 0 to 255, applied after the color so it wins over the color's own alpha.
         */
        public int alpha;

        public boolean showArrow;

        public final RectF arcBounds;

        public final Paint arrowPaint;

        public Path arrowPath;

        public final float getEndTrimStart() {
            return endTrimStart;
        }

        public RingState() {
            arcBounds = new RectF();
            strokePaint = new Paint();
            arrowPaint = new Paint();
            // The center paint gets color 0 below, so the inner circle is transparent unless that
            // paint is changed.
            centerPaint = new Paint();
            strokeWidth = 5.0f;
            arrowScale = 1f;
            alpha = 255;

            // Configure the ring paint
            strokePaint.setStrokeCap(Paint.Cap.SQUARE);
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);

            // Configure the arrow paint
            arrowPaint.setStyle(Paint.Style.FILL);
            arrowPaint.setAntiAlias(true);

            // Center color
            centerPaint.setColor(0);
        }

        /**
         * colors must be non-null and index within its range, or this throws.
         */
        public final void setColorIndex(int index) {
            colorIndex = index;
            currentColor = colors[colorIndex];
        }

        public final int getNextColorIndex() {
            // Wraps around the palette: with 3 colors, index 2 is followed by 0; with a single
            // color, the color blends into itself.
            return (colorIndex + 1) % (colors.length);
        }

        public final void setArrowVisible(boolean show) {
            // Changes only the flag and requests no redraw; draw reads it on the next frame.
            if (showArrow != show) {
                showArrow = show;
            }
        }


    }
}
