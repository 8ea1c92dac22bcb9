package gl.render;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The one shader pair the renderers of this package share: a textured quad (2D or external OES
 * texture) with a vertex matrix and a texture matrix, an optional 512x512 colour lookup table
 * (8x8 tiles of 64x64) and alpha blending for overlays. Used on the GL thread.
 */
final class QuadProgram {
    static final FloatBuffer VERTICES = floats(-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f);
    static final FloatBuffer TEX_COORDS = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    private static final String VERTEX = ""
            + "uniform mat4 uMvp;\n"
            + "uniform mat4 uTex;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMvp * aPosition;\n"
            + "  vTexCoord = (uTex * aTexCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_BODY = ""
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uLut;\n"
            + "uniform int uUseLut;\n"
            + "uniform float uAlpha;\n"
            + "vec4 lookup(vec4 color) {\n"
            + "  float blue = color.b * 63.0;\n"
            + "  vec2 q1; q1.y = floor(floor(blue) / 8.0); q1.x = floor(blue) - q1.y * 8.0;\n"
            + "  vec2 q2; q2.y = floor(ceil(blue) / 8.0); q2.x = ceil(blue) - q2.y * 8.0;\n"
            + "  vec2 t1 = q1 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "  vec2 t2 = q2 * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.rg;\n"
            + "  vec4 c = mix(texture2D(uLut, t1), texture2D(uLut, t2), fract(blue));\n"
            + "  return vec4(c.rgb, color.a);\n"
            + "}\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(uTexture, vTexCoord);\n"
            + "  if (uUseLut == 1) color = lookup(color);\n"
            + "  gl_FragColor = vec4(color.rgb, color.a * uAlpha);\n"
            + "}\n";

    final boolean oes;
    final int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int mvpLoc;
    private final int texLoc;
    private final int textureLoc;
    private final int lutLoc;
    private final int useLutLoc;
    private final int alphaLoc;

    QuadProgram(boolean oes) {
        this.oes = oes;
        String fragment = (oes
                ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES uTexture;\n"
                : "precision mediump float;\nuniform sampler2D uTexture;\n") + FRAGMENT_BODY;
        program = GlUtil.createProgram(VERTEX, fragment);
        positionLoc = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(program, "aTexCoord");
        mvpLoc = GLES20.glGetUniformLocation(program, "uMvp");
        texLoc = GLES20.glGetUniformLocation(program, "uTex");
        textureLoc = GLES20.glGetUniformLocation(program, "uTexture");
        lutLoc = GLES20.glGetUniformLocation(program, "uLut");
        useLutLoc = GLES20.glGetUniformLocation(program, "uUseLut");
        alphaLoc = GLES20.glGetUniformLocation(program, "uAlpha");
    }

    /** Draws the texture over the current viewport; lutTexture <= 0 means no lookup. */
    void draw(int textureId, float[] mvp, float[] texMatrix, FloatBuffer texCoords, int lutTexture, boolean blend) {
        GLES20.glUseProgram(program);
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(oes ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glUniform1i(useLutLoc, lutTexture > 0 ? 1 : 0);
        GLES20.glUniform1i(lutLoc, 1);
        if (lutTexture > 0) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lutTexture);
        }
        GLES20.glUniform1f(alphaLoc, 1f);
        GLES20.glUniformMatrix4fv(mvpLoc, 1, false, mvp, 0);
        GLES20.glUniformMatrix4fv(texLoc, 1, false, texMatrix, 0);
        VERTICES.position(0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 0, VERTICES);
        FloatBuffer coords = texCoords != null ? texCoords : TEX_COORDS;
        coords.position(0);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, coords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
    }

    void release() {
        GLES20.glDeleteProgram(program);
    }

    static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    /** Uploads the bitmap into a new 2D texture; 0 for no bitmap. */
    static int loadTexture(android.graphics.Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        android.opengl.GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return textures[0];
    }
}
