/*
 * Base GLSL pass that draws one full-screen textured quad, optionally into a FramebufferPool.
 * createProgram compiles the vertex and fragment text and caches attribute and uniform locations.
 * renderFrame binds the pool's current target, calls drawQuad and returns the texture that was
 * written. Subclasses override bindInputTexture to add textures and uniforms, which drawQuad runs
 * after glUseProgram and before the draw.
 */
package h.n.a.h.beauty;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Build;

import gl.render.GlUtil;
import app.render.FramebufferPool;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GlFilter {

    /**
     * Four vertices of five floats (x, y, z, u, v) at 4 bytes each, so 80 bytes with a 20-byte
     * stride. Strip order is top-left, bottom-left, top-right, bottom-right, with v = 1 at the
     * top. This one static buffer is shared by every filter, so each draw must reset its position
     * before setting each attribute pointer.
     */
    public static Buffer QUAD_VERTICES = ByteBuffer.allocateDirect(4 * 5 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().
            put(new float[]{-1.0f, 1.0f, 0.0f, 0.0f, 1.0f, -1.0f, -1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 0.0f
            }).position(0);

    /**
     * When true the input is bound as an external OES texture on Honeycomb and later; every beauty
     * filter passes false.
     */
    public boolean isExternal = false;
    public int positionLoc = -1;
    /**
     * Stays -1 until createProgram; the cached locations also stay -1 when the build gives a
     * non-positive id.
     */
    public int programId = -1;
    public int texCoordLoc = -1;
    public int textureLoc = -1;
    public int uPosMtxLoc = -1;
    public int uTexMtxLoc = -1;


    /**
     * Default matrix that renderFrameDefault and drawQuadDefault pass on; drawQuad uploads it to
     * uPosMtx.
     */
    public float[] posMatrix = GlUtil.createIdentityMatrix();
    public float[] texMatrix = GlUtil.createIdentityMatrix();
    public Buffer vertexBuffer = QUAD_VERTICES;
    public String fragment = null;
    public String vertex = null;

    /**
     * Returns -1 without drawing when frameBuffer is null. With transfer true the pool index is
     * flipped before binding, so successive passes alternate slots. The returned id is the texture
     * current in the pool after drawing.
     */
    public int renderFrame(boolean transfer, FramebufferPool frameBuffer, int textureId, float[] texMatrix, int[] viewPorts) {
        if (frameBuffer == null) {
            return -1;
        }
        if (transfer) {
            frameBuffer.currentIndex ^= 1;
        }
        frameBuffer.bindCurrent();
        // The pool's size becomes the viewport, because no viewPorts array is passed from here.
        drawQuad(frameBuffer.width, frameBuffer.height, textureId, texMatrix, viewPorts);
        frameBuffer.restoreFramebuffer();
        return frameBuffer.getCurrentTexture();
    }

    public GlFilter(boolean transfer, String vertex, String fragment) {
        this.isExternal = transfer;
        this.vertex = vertex;
        this.fragment = fragment;
    }

    public int renderFrameDefault(boolean transfer, FramebufferPool frameBuffer, int textureId) {
        return renderFrame(transfer, frameBuffer, textureId, this.posMatrix, null);
    }

    public int renderFrameWithMatrix(boolean transfer, FramebufferPool frameBuffer, int textureId, float[] texMatrix) {
        return renderFrame(transfer, frameBuffer, textureId, texMatrix, null);
    }

    public void createProgram() {
        programId = GlUtil.createProgram(vertex, fragment);
        if (programId > 0) {
            positionLoc = GLES20.glGetAttribLocation(programId, "position");
            texCoordLoc = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
            uPosMtxLoc = GLES20.glGetUniformLocation(programId, "uPosMtx");
            uTexMtxLoc = GLES20.glGetUniformLocation(programId, "uTexMtx");
            textureLoc = GLES20.glGetUniformLocation(programId, "sTexture");
        }
    }

    /**
     * The input always goes to unit 0 with sTexture pointed there; overrides that add textures
     * call this first and use higher units.
     */
    public void bindInputTexture(int textureId) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(isExternal && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLoc, 0);
    }

    public void drawQuadDefault(int width, int height, int textureId) {
        drawQuad(width, height, textureId, posMatrix, null);
    }

    public void drawQuad(int width, int height, int textureId, float[] texMatrix, int[] viewPorts) {
        // An array with fewer than four entries is ignored and the full width and height are used
        // instead.
        if (viewPorts != null && viewPorts.length >= 4) {
            GLES20.glViewport(
                    viewPorts[0], // 左下角的 x 坐标
                    viewPorts[1], // 左下角的 y 坐标
                    viewPorts[2], // 视口的宽度
                    viewPorts[3] // 视口的高度
            );
        } else {
            // 设置视口
            GLES20.glViewport(0, 0, width, height);
        }
        // Must precede attribute setup and bindInputTexture, whose glUniform calls apply to the
        // program in use.
        GLES20.glUseProgram(programId);
        GLES20.glEnableVertexAttribArray(positionLoc);
        // 设置顶点数据
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(
                positionLoc,// 属性值位置
                3,
                GLES20.GL_FLOAT,
                false, // 不需要
                20,
                vertexBuffer
        );
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        vertexBuffer.position(3); //要偏移到第三个,才是计算纹理坐标
        GLES20.glVertexAttribPointer(
                texCoordLoc,
                2,
                GLES20.GL_FLOAT,
                false,
                20,
                vertexBuffer
        );
        // glGetUniformLocation returns -1 for uniforms a shader lacks, so these checks let shaders
        // without matrices share this method.
        if (this.uTexMtxLoc >= 0) {
            GLES20.glUniformMatrix4fv(this.uTexMtxLoc, 1, false, this.texMatrix, 0);
        }
        if (this.uPosMtxLoc >= 0) {
            GLES20.glUniformMatrix4fv(this.uPosMtxLoc, 1, false, texMatrix, 0);
        }
        bindInputTexture(textureId);
        GLES20.glDrawArrays(
                GLES20.GL_TRIANGLE_STRIP,
                0,
                4
        );
        // Disabling both arrays leaves no attribute state enabled for the next filter, which
        // enables its own.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
    }

}
