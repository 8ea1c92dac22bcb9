/*
 * Draws a yellow rounded border around its children, plus a filled handle strip on the left and
 * right edges, each with a drag icon centred vertically. The constructor converts every size from
 * dp to pixels once and sets up the two paints. dispatchDraw then paints the border, the handles
 * and the icons over whatever the children drew.
 */
package com.garrovan.business.ugc.cover;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garrovan.id.R;

import app.device.ScreenMetrics;
import app.util2.AppUtils;

public final class DragCoverFrameLayout extends FrameLayout {
    public final Bitmap      dragIcon;
    public final float       cornerRadius;
    public final float       edgeWidth;
    public final int         strokeWidth;
    public final float       iconMargin;
    public Paint             fillPaint;
    public Paint             strokePaint;

    public DragCoverFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.dragIcon = AppUtils.getBitmapFromVectorDrawable(context, R.drawable.ic_video_dragicon);
        this.cornerRadius = ScreenMetrics.dpToPx(4.0F);
        this.edgeWidth = ScreenMetrics.dpToPx(11.0F);
        // Truncated to whole pixels, so the half-width inset in dispatchDraw uses integer
        // division. For example, a 2 dp stroke at density 2.75 gives 5 px and an inset of 2, not
        // 2.5.
        this.strokeWidth = (int)ScreenMetrics.dpToPx(2.0F);
        this.iconMargin = ScreenMetrics.dpToPx(3.0F);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint = paint;
        paint.setColor(this.getResources().getColor(R.color.yellow1));
        this.strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint = this.strokePaint;
        paint.setStyle(Paint.Style.STROKE);
        paint = this.strokePaint;
        paint.setColor(this.getResources().getColor(R.color.yellow1));
        paint = this.strokePaint;
        paint.setStrokeWidth((float)this.strokeWidth);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the border, handles and icons that follow lie on top of
        // them.
        super.dispatchDraw(canvas);
        // Half the stroke width keeps the stroke, which is centred on the path, inside the view
        // bounds.
        float inset = (float)(this.strokeWidth / 2) + 0.0F;
        float right = (float)this.getWidth() - (float)(this.strokeWidth / 2);
        float bottom = (float)this.getHeight() - (float)(this.strokeWidth / 2);
        float radius = this.cornerRadius;
        Paint paint = this.strokePaint;

        canvas.drawRoundRect(inset, inset, right, bottom, radius, radius, paint);
        // Filled handle on the left edge, rounded on its outer corners only
        Path leftPath = new Path();
        // The handle's right edge sits at edgeWidth from the view's left side, so the inset eats
        // into its width rather than adding to it.
        RectF leftRect = new RectF(inset, inset, this.edgeWidth, (float)this.getHeight() - (float)(this.strokeWidth / 2));
        // The eight radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners, in that order.
        leftPath.addRoundRect(leftRect, new float[]{radius, radius, 0.0F, 0.0F, 0.0F, 0.0F, radius, radius}, Path.Direction.CW);
        paint = this.fillPaint;

        canvas.drawPath(leftPath, paint);
        // Filled handle on the right edge, rounded on its outer corners only
        Path rightPath = new Path();
        // Unlike the left handle, this one reaches the full width with no inset on its outer side;
        // only top and bottom use the inset.
        RectF rightRect = new RectF((float)this.getWidth() - this.edgeWidth, inset, (float)this.getWidth(), (float)this.getHeight() - (float)(this.strokeWidth / 2));
        rightPath.addRoundRect(rightRect, new float[]{0.0F, 0.0F, radius, radius, radius, radius, 0.0F, 0.0F}, Path.Direction.CW);
        paint = this.fillPaint;

        canvas.drawPath(rightPath, paint);
        Bitmap icon = this.dragIcon;
        if(icon != null) {
            float leftX = this.iconMargin;
            float centerY = (float)this.getHeight() / 2.0F;

            // The icon's top is its integer half-height above the centre: a 33 px icon in a 100 px
            // view lands at 50 - 16 = 34.
            float leftY = centerY - (float)(icon.getHeight() / 2);
            paint = this.fillPaint;

            canvas.drawBitmap(icon, leftX, leftY, paint);
            // Places the right icon iconMargin to the right of the right handle's inner edge,
            // mirroring the left icon's offset from x = 0.
            float rightX = (float)this.getWidth() - (this.edgeWidth - this.iconMargin);
            centerY = (float)this.getHeight() / 2.0F;

            float rightY = centerY - (float)(icon.getHeight() / 2);
            paint = this.fillPaint;

            canvas.drawBitmap(icon, rightX, rightY, paint);
        }

    }
}
