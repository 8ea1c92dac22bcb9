/*
 * Colour-grades a frame through a 512x512 lookup bitmap and blends the result with the input by
 * opacity. renderFrameDefault decides whether to run, builds the program on first use, uploads the
 * bitmap to a texture when a different bitmap object is set, then hands over to the base pass,
 * whose input binding here also binds the lookup texture and opacity.
 */
package media.engine.core.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.garbeto.media.utils.FileUtil;

import app.render.FramebufferPool;
import h.n.a.h.beauty.GlFilter;

/**
 * The record colour filter: a 512x512 lookup image (8x8 tiles of 64x64) applied to the frame and
 * mixed with the original at opacity. Off while enabled is false or no bitmap is set. The fields
 * are written and the pass drawn on the GL thread.
 */
public class OverlayFilter extends GlFilter {
    /**
     * blue * 63 picks one of 64 tiles numbered row by row in the 8x8 grid; blue 0.5 gives 31.5, so
     * floor tile 31 (row 3, column 7) and ceil tile 32 (row 4, column 0) are mixed by fract 0.5.
     * Red and green pick the texel inside a tile, scaled by 0.125 - 1/512 and inset half a texel
     * so sampling stays within the tile.
     */
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform sampler2D sLookup;\n"
            + "uniform float opacity;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(sTexture, textureCoordinate);\n"
            + "  float blue = color.b * 63.0;\n"
            + "  vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n"
            + "  vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n"
            + "  vec2 t1 = q1 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "  vec2 t2 = q2 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "  vec4 mapped = mix(texture2D(sLookup, t1), texture2D(sLookup, t2), fract(blue));\n"
            + "  gl_FragColor = vec4(mix(color.rgb, mapped.rgb, opacity), color.a);\n"
            + "}\n";

    public Bitmap bitmap;
    public boolean enabled = true;
    public float opacity = 1.0f;
    private Bitmap uploaded;
    private int lookupTexture;
    private int lookupLoc;
    private int opacityLoc;

    public OverlayFilter(Context context) {
        super(false, FileUtil.getStringFromAssets(context, "beauty/mix.vert"), FRAGMENT);
    }

    @Override
    public void createProgram() {
        super.createProgram();
        lookupLoc = GLES20.glGetUniformLocation(programId, "sLookup");
        opacityLoc = GLES20.glGetUniformLocation(programId, "opacity");
    }

    @Override
    public void bindInputTexture(int textureId) {
        super.bindInputTexture(textureId);
        // The lookup sits on unit 1 while the input uses unit 0; switching back to unit 0
        // afterwards keeps later binds off the lookup unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
        GLES20.glUniform1i(lookupLoc, 1);
        GLES20.glUniform1f(opacityLoc, opacity);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    /** The filtered texture, or texId itself while the filter is off. */
    @Override
    public int renderFrameDefault(boolean swap, FramebufferPool pool, int texId) {
        Bitmap current = bitmap;
        if (!enabled || current == null || current.isRecycled()) {
            return texId;
        }
        if (programId <= 0) {
            createProgram();
        }
        // Compared by reference: a new bitmap object is uploaded and the old texture deleted,
        // while pixel changes in the same object are not uploaded again.
        if (current != uploaded) {
            if (lookupTexture != 0) {
                GLES20.glDeleteTextures(1, new int[] {lookupTexture}, 0);
            }
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, current, 0);
            lookupTexture = textures[0];
            uploaded = current;
        }
        // createProgram may leave programId at 0 or below; the input is then returned unfiltered.
        if (programId <= 0) {
            return texId;
        }
        return super.renderFrameDefault(swap, pool, texId);
    }
}
