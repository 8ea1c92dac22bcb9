// Stand-in for the Matisse crop fork's crop view: shows the image fitted in the view under a centred focus frame
// and saves the part of the image inside the frame as a JPEG.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.File;
import java.io.FileOutputStream;

public class MatisseCropView extends AppCompatImageView {
    public static final int STYLE_RECTANGLE = 0;
    public static final int STYLE_CIRCLE = 1;

    public interface OnBitmapSaveCompleteListener {
        void onBitmapSaveSuccess(File file);

        void onBitmapSaveError(File file);
    }

    private OnBitmapSaveCompleteListener listener;
    private int focusStyle = STYLE_RECTANGLE;
    private int focusWidth;
    private int focusHeight;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MatisseCropView(Context context) {
        this(context, null);
    }

    public MatisseCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnBitmapSaveCompleteListener(OnBitmapSaveCompleteListener listener) {
        this.listener = listener;
    }

    public void setFocusStyle(int style) {
        this.focusStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        this.focusWidth = width;
        invalidate();
    }

    public void setFocusHeight(int height) {
        this.focusHeight = height;
        invalidate();
    }

    /** The bitmap turned by degrees (clockwise); the bitmap itself when there is nothing to turn. */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The focus frame in view coordinates: the set size, or the largest centred square, within the view. */
    private RectF focusRect() {
        int w = getWidth();
        int h = getHeight();
        int side = Math.min(w, h);
        float fw = focusWidth > 0 ? Math.min(focusWidth, w) : side;
        float fh = focusHeight > 0 ? Math.min(focusHeight, h) : side;
        return new RectF((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF focus = focusRect();
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (focusStyle == STYLE_CIRCLE) {
            mask.addOval(focus, Path.Direction.CW);
        } else {
            mask.addRect(focus, Path.Direction.CW);
        }
        canvas.drawPath(mask, maskPaint);
        if (focusStyle == STYLE_CIRCLE) {
            canvas.drawOval(focus, borderPaint);
        } else {
            canvas.drawRect(focus, borderPaint);
        }
    }

    /**
     * Saves the image part under the focus frame to a new JPEG in folder, scaled to width x height when both are
     * set (keeping its proportions when keepRatio), and tells the listener.
     */
    public void saveBitmapToFile(File folder, int width, int height, boolean keepRatio) {
        File file = new File(folder, "crop_" + System.currentTimeMillis() + ".jpg");
        try {
            Drawable drawable = getDrawable();
            if (!(drawable instanceof BitmapDrawable)) {
                throw new IllegalStateException("no image");
            }
            Bitmap source = ((BitmapDrawable) drawable).getBitmap();
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            RectF area = focusRect();
            area.offset(-getPaddingLeft(), -getPaddingTop());
            inverse.mapRect(area);
            int left = Math.max(0, Math.round(area.left));
            int top = Math.max(0, Math.round(area.top));
            int right = Math.min(source.getWidth(), Math.round(area.right));
            int bottom = Math.min(source.getHeight(), Math.round(area.bottom));
            Bitmap cropped = Bitmap.createBitmap(source, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
            if (width > 0 && height > 0) {
                int outWidth = width;
                int outHeight = height;
                if (keepRatio) {
                    float scale = Math.min(width / (float) cropped.getWidth(), height / (float) cropped.getHeight());
                    outWidth = Math.max(1, Math.round(cropped.getWidth() * scale));
                    outHeight = Math.max(1, Math.round(cropped.getHeight() * scale));
                }
                cropped = Bitmap.createScaledBitmap(cropped, outWidth, outHeight, true);
            }
            folder.mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            if (listener != null) {
                listener.onBitmapSaveSuccess(file);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onBitmapSaveError(file);
            }
        }
    }
}
