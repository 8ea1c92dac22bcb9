package gl.render;

import android.opengl.Matrix;

/**
 * 4x4 matrices for placing a source of one size inside a target of another.
 */
public final class MatrixUtil {
    /** Scales the source to cover the target, cropping the overflow. */
    public static final int TYPE_CENTERCROP = 1;
    /** Scales the source to fit inside the target, leaving bars. */
    public static final int TYPE_CENTERINSIDE = 2;

    private MatrixUtil() {
    }

    public static float[] newMatrix() {
        return createIdentity();
    }

    public static float[] createIdentity() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    /** Scales matrix m so a sourceWidth x sourceHeight quad sits in the target as type says. */
    public static void fitMatrix(float[] m, int type, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        if (sourceWidth <= 0 || sourceHeight <= 0 || targetWidth <= 0 || targetHeight <= 0) {
            return;
        }
        float sourceRatio = (float) sourceWidth / sourceHeight;
        float targetRatio = (float) targetWidth / targetHeight;
        float scaleX = 1f;
        float scaleY = 1f;
        if (type == TYPE_CENTERCROP) {
            if (sourceRatio > targetRatio) {
                scaleX = sourceRatio / targetRatio;
            } else {
                scaleY = targetRatio / sourceRatio;
            }
        } else if (sourceRatio > targetRatio) {
            scaleY = targetRatio / sourceRatio;
        } else {
            scaleX = sourceRatio / targetRatio;
        }
        Matrix.scaleM(m, 0, scaleX, scaleY, 1f);
    }

    public static void applyScaleType(float[] m, int type, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        fitMatrix(m, type, sourceWidth, sourceHeight, targetWidth, targetHeight);
    }

    public static void computeScaleMatrix(float[] m, int type, int sourceWidth, int sourceHeight, int targetWidth, int targetHeight) {
        fitMatrix(m, type, sourceWidth, sourceHeight, targetWidth, targetHeight);
    }

    /** Texture matrix that samples only the crop rectangle of a frameWidth x frameHeight frame. */
    public static void applyCrop(float[] m, int frameWidth, int frameHeight, int cropX, int cropY, int cropWidth, int cropHeight) {
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        Matrix.translateM(m, 0, (float) cropX / frameWidth, (float) cropY / frameHeight, 0f);
        Matrix.scaleM(m, 0, (float) cropWidth / frameWidth, (float) cropHeight / frameHeight, 1f);
    }
}
