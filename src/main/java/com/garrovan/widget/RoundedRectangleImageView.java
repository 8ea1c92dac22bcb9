/*
 * Shows an image clipped to a rectangle whose four corners each have their own radius, with an
 * optional stroked border along the same outline. Radii, border width and border color are read
 * once from XML attributes during construction. onMeasure then turns the radii and the measured
 * size into a path, which onDraw both clips to and strokes. Changing the public radius fields
 * takes effect only once the view is measured again.
 */
package com.garrovan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.widget.internal.Styleables;

public final class RoundedRectangleImageView extends AppCompatImageView {

    /**
     * Empty until the first onMeasure fills it; it is rebuilt from the measured size on every
     * measure.
     */
    public final Path clipPath = new Path();
    public final RectF bounds = new RectF();

    /**
     * Corner radii in pixels; each defaults to the shared iv_cornerRadius attribute, which itself
     * defaults to 0, a square corner.
     */
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;
    public float borderWidth;
    public Paint borderPaint;

    public RoundedRectangleImageView(Context context) {
        super(context);
        this.borderPaint = new Paint();
        initAttributes(context, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The clip is set before super draws the image, so the image is cut off outside the
        // rounded outline.
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        // A border width of 0, the default, means no border is drawn. It is stroked along the
        // same rounded outline, over the image.
        if (borderWidth > 0) {
            // The clip is still in force here, so only the half of the stroke that falls inside
            // the outline shows.
            canvas.drawPath(clipPath, borderPaint);
        }
    }

    public RoundedRectangleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.borderPaint = new Paint();
        initAttributes(context, attrs);
    }

    public RoundedRectangleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.borderPaint = new Paint();
        initAttributes(context, attrs);
    }

    /**
     * Every constructor calls this after creating borderPaint, and it must come after because it
     * configures that paint. Example: cornerRadius 8dp with topLeftCornerRadius 0 gives a square
     * top-left corner and 8dp on the other three.
     */
    public final void initAttributes(Context context, AttributeSet set) {
        TypedArray array = context.obtainStyledAttributes(set, Styleables.RoundedImage, 0, 0);
        float defaultRadius = array.getDimension(Styleables.RoundedImage_iv_cornerRadius, 0.0f);
        topLeftRadius = array.getDimension(Styleables.RoundedImage_iv_topLeftCornerRadius, defaultRadius);
        topRightRadius = array.getDimension(Styleables.RoundedImage_iv_topRightCornerRadius, defaultRadius);
        bottomLeftRadius = array.getDimension(Styleables.RoundedImage_iv_bottomLeftCornerRadius, defaultRadius);
        bottomRightRadius = array.getDimension(Styleables.RoundedImage_iv_bottomRightCornerRadius, defaultRadius);
        borderWidth = array.getDimension(Styleables.RoundedImage_iv_borderWidth, 0.0f);
        // With no color set the border color is 0, fully transparent.
        int borderColor = array.getColor(Styleables.RoundedImage_iv_borderColor, 0);
        array.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // x/y radius pairs: top-left, top-right, bottom-right, bottom-left
        float[] radii = new float[8];
        // Equal x and y radii make each corner a circular arc.
        radii[1] = radii[0] = topLeftRadius;
        radii[3] = radii[2] = topRightRadius;
        radii[5] = radii[4] = bottomRightRadius;
        radii[7] = radii[6] = bottomLeftRadius;
        bounds.set(0f, 0f, (float) (getMeasuredWidth()), (float) (getMeasuredHeight()));
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }
}
