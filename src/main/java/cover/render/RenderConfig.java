package cover.render;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.render.FramebufferPool;
import gl.render.GlFilter;
import gl.render.GlUtil;

/**
 * GL state of the cover renderer, made on its GL thread: the frame program (the video frame with
 * the cover image on top when one is bound), the pools and filters it draws through, and the
 * pending frame read (target size and listener).
 */
public class RenderConfig {
    /** Gets the framebuffer holding the frame scaled to the target size, on the GL thread. */
    public interface FrameReadListener {
        void saveFrame(FramebufferPool framebuffer);
    }

    private static final String VERTEX = ""
            + "uniform mat4 uMvp;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 vCoverCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMvp * aPosition;\n"
            + "  vTexCoord = aTexCoord.xy;\n"
            + "  vCoverCoord = vec2(aTexCoord.x, 1.0 - aTexCoord.y);\n"
            + "}\n";
    private static final String FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "varying vec2 vCoverCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "uniform sampler2D sCover;\n"
            + "uniform int uHasCover;\n"
            + "void main() {\n"
            + "  vec4 color = texture2D(sTexture, vTexCoord);\n"
            + "  if (uHasCover == 1) {\n"
            + "    vec4 cover = texture2D(sCover, vCoverCoord);\n"
            + "    color = vec4(mix(color.rgb, cover.rgb, cover.a), 1.0);\n"
            + "  }\n"
            + "  gl_FragColor = color;\n"
            + "}\n";
    private static final String COPY_VERTEX = ""
            + "uniform mat4 uPosMtx;\n"
            + "uniform mat4 uTexMtx;\n"
            + "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "  gl_Position = uPosMtx * position;\n"
            + "  textureCoordinate = (uTexMtx * inputTextureCoordinate).xy;\n"
            + "}\n";
    private static final String COPY_FRAGMENT = ""
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, textureCoordinate);\n"
            + "}\n";

    public int width = -1;
    public int height = -1;
    public int textureId = -1;
    public int coverTextureId = -1;
    public int targetWidth;
    public int targetHeight;
    public boolean matrixDrawn;
    public boolean pendingRedraw;
    public FrameReadListener readListener;

    public GlFilter filter;
    public FramebufferPool sourcePool;
    public FramebufferPool filterPool;
    public FramebufferPool matrixPool;
    public final h.n.a.h.beauty.GlFilter matrixFilter;
    public final float[] coverMatrix = GlUtil.createIdentityMatrix();
    public final float[] mvpMatrix = GlUtil.createIdentityMatrix();

    public final int program;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int mvpLocation;
    public final int texMatrixLocation;
    public final int textureLocation;
    public final int coverLocation;
    public final int coverFlagLocation;
    public final FloatBuffer vertexBuffer = floats(-1f, -1f, 0f, 1f, -1f, 0f, -1f, 1f, 0f, 1f, 1f, 0f);
    public final FloatBuffer texCoordBuffer = floats(0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f);

    public RenderConfig() {
        program = GlUtil.createProgram(VERTEX, FRAGMENT);
        positionLocation = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(program, "aTexCoord");
        mvpLocation = GLES20.glGetUniformLocation(program, "uMvp");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "uTexMatrix");
        textureLocation = GLES20.glGetUniformLocation(program, "sTexture");
        coverLocation = GLES20.glGetUniformLocation(program, "sCover");
        coverFlagLocation = GLES20.glGetUniformLocation(program, "uHasCover");
        matrixFilter = new h.n.a.h.beauty.GlFilter(false, COPY_VERTEX, COPY_FRAGMENT);
        matrixFilter.createProgram();
    }

    private static FloatBuffer floats(float... values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
