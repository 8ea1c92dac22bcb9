/*
 * Draws one bitmap at the canvas origin, unscaled, through a dithered, bitmap-filtering Paint.
 * That Paint also carries the alpha and color filter set on the drawable. The intrinsic and
 * minimum sizes are the bitmap's pixel size captured at construction, or 0 for a null bitmap. Draw
 * skips a null or recycled bitmap, and the opacity is always reported as translucent.
 */
package drawable.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class SimpleBitmapDrawable extends Drawable implements DrawableMarker {
    public Bitmap bitmap;
    public Paint paint;
    public int intrinsicWidth;
    public int intrinsicHeight;

    public SimpleBitmapDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Sizes are fixed here, so assigning a different bitmap to the public field later does not
        // update them.
        this.intrinsicWidth = bitmap == null ? 0 : bitmap.getWidth();
        this.intrinsicHeight = bitmap == null ? 0 : bitmap.getHeight();
        paint = new Paint();
        paint.setDither(true);
        paint.setFilterBitmap(true);
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, 0f, 0f, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return intrinsicHeight;
    }

    @Override
    public int getMinimumWidth() {
        return intrinsicWidth;
    }

    @Override
    public int getMinimumHeight() {
        return intrinsicHeight;
    }
}
