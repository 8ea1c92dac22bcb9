/*
 * Skin-smoothing pass for GL frames, built from three nested GLSL filters that share one
 * FramebufferPool with the caller. renderFrameDefault builds the mix and lookup filters once, and
 * rebuilds the Gaussian blur whenever the pool size changes. It then runs blur, mix and lookup in
 * that order. The blur draws the input into its own smaller framebuffer in two passes, and the mix
 * blends the original input with that blurred texture into the shared pool. The lookup then
 * re-colors the mixed result using a table loaded from assets, and a missing program makes the
 * input come back unchanged.
 */
package h.n.a.h.beauty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import gl.render.GlUtil;
import app.render.FramebufferPool;
import com.garbeto.media.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

public class BeautyFilter extends GlFilter
{
    /**
     * When true the lookup pass runs after the mix and its output is returned; otherwise the mixed
     * texture is returned directly.
     */
    public boolean lookupEnabled = true;

    /**
     * Raw brightness handed to LookupFilter.setBrightness, which maps x to 2x-1, so the default
     * 0.4 becomes -0.2 in the shader.
     */
    public float brightnessParam = 0.4F;

    /**
     * Raw vividness handed to LookupFilter.setVivid, which maps x to 0.5x+0.8, so the default 0.4
     * becomes 1.0.
     */
    public float vividParam = 0.4F;

    /**
     * Blend weight given to MixFilter; it is read only when the mix filter is first created, so
     * changing it later leaves an existing MixFilter as it was.
     */
    public float opacity = 0.6F;

    /**
     * Kept so the inner filters, created lazily during rendering, can read their shader text and
     * the lookup bitmap from assets.
     */
    public Context context;

    public GaussFilter gaussFilter;

    /**
     * Pool size the current gaussFilter was built for; any mismatch with the incoming pool forces
     * a rebuild of the blur.
     */
    public int lastHeight;

    public int lastWidth;

    public LookupFilter lookupFilter;

    public MixFilter mixFilter;

    public BeautyFilter(Context context)
    {
        // Shader text is read through the argument, since the context field is only assigned after
        // super returns.
        super(false, 
                FileUtil.getStringFromAssets(context, "beauty/vertexshader.glsl"),
                FileUtil.getStringFromAssets(context, "beauty/fragmentshader.glsl"));
        // Holding the application context rather than the caller's keeps a short-lived context
        // from being retained by this filter.
        this.context = context.getApplicationContext();
    }

    /**
     * Builds only this filter's own program; the blur, mix and lookup programs are made on the
     * first renderFrameDefault call, which therefore needs a current GL context.
     */
    public void createProgram()
    {
        super.createProgram();
    }

    /**
     * swap is not used here, because each inner pass picks its own. The result is either texId
     * itself or a texture owned by pool or by the blur's private framebuffer chain.
     */
    public int renderFrameDefault(boolean swap, FramebufferPool pool, int texId)
    {
        GlUtil.log("try start beauty");
        // Created once and reused on every frame; its opacity is fixed from the opacity field at
        // this moment.
        if (mixFilter == null)
        {
            mixFilter = new MixFilter();
            mixFilter.setOpacity(opacity);
            mixFilter.createProgram();
        }
        // The field is set before configuring so the settings and createProgram below apply to the
        // stored instance.
        if (lookupFilter == null)
        {
            LookupFilter lookupFilter = new LookupFilter();
            this.lookupFilter = lookupFilter;
            lookupFilter.setEnabled(lookupEnabled);
            this.lookupFilter.setBrightness(brightnessParam);
            this.lookupFilter.setVivid(vividParam);
            this.lookupFilter.createProgram();
        }
        // The shader pair and downsample factor depend on the width, so a size change needs a new
        // blur; gaussFilter being null covers the first frame.
        if (lastWidth != pool.width || pool.height != lastHeight || gaussFilter == null)
        {
            GaussFilter gaussFilter = this.gaussFilter;
            if (gaussFilter != null)
            {
                // The old program and private framebuffer are freed before replacement so GL
                // objects do not accumulate with each resize.
                GLES20.glDeleteProgram(gaussFilter.programId);
                if (gaussFilter.frameBuffer != null)
                {
                    gaussFilter.frameBuffer.release();
                    gaussFilter.frameBuffer = null;
                }
                "LF DeleteProgram ".concat(String.valueOf(this.gaussFilter.programId));
                this.gaussFilter = null;
            }
            float blurSize = 4.746F;
            float scale = 4.0F;
            // Widths up to 540 use the first shader pair with downsample 4 and blur size 4.746;
            // wider frames use gauss2 with 2 and 2.746. For example a 720x1280 pool gives a
            // 360x640 blur target, and 540x960 gives 135x240.
            if (pool.width <= 540)
            {
                gaussFilter = new GaussFilter("beauty/gauss.vert", "beauty/gauss.frag");
            } else
            {
                gaussFilter = new GaussFilter("beauty/gauss2.vert", "beauty/gauss2.frag");
                blurSize = 2.746F;
                scale = 2.0F;
            }
            gaussFilter.blurSize = blurSize;
            gaussFilter.downsampleScale = scale;
            gaussFilter.createProgram();
            this.gaussFilter = gaussFilter;
            // Recorded after the rebuild so the size check stays false until the pool changes
            // again.
            lastHeight = pool.height;
            lastWidth = pool.width;
        }
        // A program id that is not positive means that filter has no usable program. Reading
        // glGetError clears any pending GL error, and the frame passes through untouched.
        if (mixFilter.programId <= 0 || lookupFilter.programId <= 0 || gaussFilter.programId <= 0)
        {
            GLES20.glGetError();
            return texId;
        }
        // The blur only takes width and height from pool and draws into its own framebuffer, so
        // pool is not written here.
        int blurredId = gaussFilter.renderFrameDefault(false, pool, texId);
        mixFilter.inputTextureId = blurredId;
        // The mix draws texId on unit 0 with the blurred texture on unit 1 into pool; swap true
        // flips pool.currentIndex before binding.
        int mixedId = mixFilter.renderFrameDefault(true, pool, texId);
        if (lookupEnabled)
        {
            // The lookup samples the mixed result as its main input and the blurred texture as
            // sTexture1. Its own flip of pool.currentIndex makes it draw at a different index from
            // the mix output it reads.
            lookupFilter.lookupTextureId = blurredId;
            return lookupFilter.renderFrameDefault(true, pool, mixedId);
        }
        return mixedId;
    }

    /**
     * Separable blur run at reduced size into a FramebufferPool it owns, so the caller's pool is
     * never drawn into. It is an inner class and reads assets through the enclosing filter's
     * context.
     */
    public class GaussFilter extends GlFilter
    {
        /**
         * Uploaded to the distanceNormalizationFactor uniform on every render.
         */
        public float blurSize;

        /**
         * Downsampled size the private frameBuffer was allocated for; compared each frame to
         * decide on reallocation.
         */
        public int cachedHeight;

        public int cachedWidth;

        public int distanceNormLoc;

        /**
         * Divisor applied to the pool size to get the blur target size.
         */
        public float downsampleScale;

        /**
         * Private target reused across frames; BeautyFilter releases it when it replaces this
         * filter.
         */
        public FramebufferPool frameBuffer;

        public int texelHeightLoc;

        public int texelWidthLoc;

        public GaussFilter(String vertex, String fragment)
        {
            super(false, 
                    FileUtil.getStringFromAssets(context, vertex),
                    FileUtil.getStringFromAssets(context, fragment));
        }

        /**
         * The three blur uniforms are looked up only when the base build produced a positive
         * program id.
         */
        public void createProgram()
        {
            super.createProgram();
            if (programId > 0)
            {
                texelWidthLoc = GLES20.glGetUniformLocation(programId, "texelWidthOffset");
                texelHeightLoc = GLES20.glGetUniformLocation(programId, "texelHeightOffset");
                distanceNormLoc = GLES20.glGetUniformLocation(programId, "distanceNormalizationFactor");
            }
        }

        /**
         * Draws texId with a horizontal texel offset, flips the private index, then draws that
         * result again with a vertical offset. swap is ignored.
         */
        public int renderFrameDefault(boolean swap, FramebufferPool pool, int texId)
        {
            // The cast truncates, so a 1366-wide pool at scale 4 gives 341 rather than 341.5.
            int h = (int)(pool.width / downsampleScale);
            int w = (int)(pool.height / downsampleScale);
            // Reallocates the private target only on first use or when the downsampled size
            // differs from the cached one.
            if (cachedWidth != h || cachedHeight != w || frameBuffer == null)
            {
                cachedWidth = h;
                cachedHeight = w;
                if (frameBuffer != null)
                {
                    frameBuffer.release();
                    frameBuffer = null;
                }
                frameBuffer = new FramebufferPool(h, w, false);
            }
            // Program and attributes are set once here and stay in effect for both draws below.
            GLES20.glUseProgram(programId);
            GLES20.glEnableVertexAttribArray(positionLoc);
            vertexBuffer.position(0);
            GLES20.glVertexAttribPointer(positionLoc, 3, 5126, false, 20, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            vertexBuffer.position(3);
            GLES20.glVertexAttribPointer(texCoordLoc, 2, 5126, false, 20, vertexBuffer);
            GLES20.glUniform1f(distanceNormLoc, blurSize);
            frameBuffer.bindCurrent();
            GLES20.glClear(16384);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glUniform1f(texelWidthLoc, 0.0084639F);
            GLES20.glUniform1f(texelHeightLoc, 0.0F);
            bindInputTexture(texId);
            GLES20.glViewport(0, 0, h, w);
            GLES20.glDrawArrays(5, 0, 4);
            frameBuffer.restoreFramebuffer();
            // The first pass's output becomes the input of the second pass.
            texId = frameBuffer.getCurrentTexture();
            FramebufferPool framebufferPool = frameBuffer;
            // Flipping the index makes the second pass draw into the other slot from the texture
            // it samples.
            framebufferPool.currentIndex = framebufferPool.currentIndex ^ 0x1;
            frameBuffer.bindCurrent();
            GLES20.glUniform1f(texelWidthLoc, 0.0F);
            GLES20.glUniform1f(texelHeightLoc, 0.004761F);
            bindInputTexture(texId);
            GLES20.glViewport(0, 0, h, w);
            GLES20.glDrawArrays(5, 0, 4);
            frameBuffer.restoreFramebuffer();
            GLES20.glDisableVertexAttribArray(positionLoc);
            GLES20.glDisableVertexAttribArray(texCoordLoc);
            // The texture written by the vertical pass, which holds the full two-direction blur.
            return frameBuffer.getCurrentTexture();
        }
    }

    /**
     * Color-grading pass that samples its main input on unit 0, a second texture on unit 1 and a
     * table texture on unit 2. The table is decoded from assets and uploaded in createProgram.
     */
    public class LookupFilter extends GlFilter
    {
        public float brightness;

        public int brightnessLoc;

        public int sTexture1Loc;

        public int sTexture2Loc;

        public float vivid;

        public int vividLoc;

        /**
         * Stays -1 until the asset bitmap is uploaded; renderFrameDefault uses it to decide
         * whether to draw at all.
         */
        public int lookupTexture = -1;
        /**
         * Bound to unit 1 as sTexture1; BeautyFilter sets it to the blurred texture before each
         * draw.
         */
        public int lookupTextureId;

        public LookupFilter()
        {
            super(false,  
                    FileUtil.getStringFromAssets(context, "beauty/mix.vert"),
                    FileUtil.getStringFromAssets(context, "beauty/lookup.frag"));
        }

        /**
         * Maps x to 2x-1: 0 gives -1, 0.5 gives 0 and 1 gives 1.
         */
        public void setBrightness(float brightness)
        {
            this.brightness = brightness * 2.0F - 1.0F;
        }

        public void setEnabled(boolean enabled)
        {
        }

        /**
         * Maps x to 0.5x+0.8: 0 gives 0.8 and 1 gives 1.3.
         */
        public void setVivid(float vivid)
        {
            this.vivid = vivid * 0.5F + 0.8F;
        }

        /**
         * Extends the base binding on unit 0 with two more samplers and the two scalars. drawQuad
         * calls this after glUseProgram, which the glUniform calls here depend on.
         */
        @Override
        public void bindInputTexture(int texId) {
            super.bindInputTexture(texId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTextureId);
            GLES20.glUniform1i(sTexture1Loc, 1);//映射texture到Shader
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, lookupTexture);
            GLES20.glUniform1i(sTexture2Loc, 2);
            GLES20.glUniform1f(vividLoc, this.vivid);
            GLES20.glUniform1f(brightnessLoc, this.brightness);
        }

        /**
         * Builds the program and also uploads the lookup table once, so each call makes a new
         * table texture.
         */
        @Override
        public void createProgram() {
            super.createProgram();
            sTexture1Loc = GLES20.glGetUniformLocation(programId, "sTexture1");
            sTexture2Loc = GLES20.glGetUniformLocation(programId, "sTexture2");
            GlUtil.log("1");
            vividLoc = GLES20.glGetUniformLocation(programId, "vivid");
            GlUtil.log("2");
            brightnessLoc = GLES20.glGetUniformLocation(programId, "brightness");
            GlUtil.log("3");
            // If the asset cannot be opened the stream stays null and the error is only printed;
            // the bitmap check below then skips the upload.
            InputStream data = null;
            try{
                data = context.getAssets().open("lookup/vivid.bmp");
            }catch (IOException e){
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(data);
            if (data != null) {
                try {
                    data.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Without a decoded bitmap no texture is created and lookupTexture keeps -1.
            if (bitmap != null) {
                int[] textures = new int[1];
                // 纹理ID
                GLES20.glGenTextures
                        (1, // 产生的纹理id的数量
                                textures, //纹理id的数组
                                0 //偏移量
                        );
                // 绑定纹理
                GLES20.glBindTexture
                        (GL10.GL_TEXTURE_2D, //待操作的纹理目标
                                textures[0]  //纹理ID
                        );

                // 设置缩小过滤
                GLES20.glTexParameterf
                        (GL10.GL_TEXTURE_2D,//待操作的纹理目标
                                GL10.GL_TEXTURE_MIN_FILTER,//待设置参数
                                GL10.GL_LINEAR );//为线性滤波，使用距离当前渲染像素中心最近的4个纹理像素加权平均值

                // 设置放大过滤为使用纹理中坐标最接近的若干个颜色，通过加权平均算法得到需要绘制的像素颜色
                GLES20.glTexParameterf
                        (GL10.GL_TEXTURE_2D,
                                GL10.GL_TEXTURE_MAG_FILTER,
                                GL10.GL_LINEAR);

                //设置环绕方向S，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
                GLES20.glTexParameterf
                        (GL10.GL_TEXTURE_2D,
                                GL10.GL_TEXTURE_WRAP_S,
                                GL10.GL_CLAMP_TO_EDGE);

                //设置环绕方向T，截取纹理坐标到[1/2n,1-1/2n]。将导致永远不会与border融合
                GLES20.glTexParameterf
                        (GL10.GL_TEXTURE_2D,
                                GL10.GL_TEXTURE_WRAP_T,
                                GL10.GL_CLAMP_TO_EDGE);
                //根据以上指定的参数，生成一个2D纹理
                GLUtils.texImage2D
                        (GL10.GL_TEXTURE_2D,
                                0,
                                bitmap,
                                0);
                // texImage2D has already copied the pixels into GL, so the Java bitmap can be
                // freed immediately.
                bitmap.recycle();
                // Set last, so lookupTexture becomes usable only after a completed upload.
                lookupTexture = textures[0];
            }
        }

        @Override
        public int renderFrameDefault(boolean swap, FramebufferPool pool, int texId)
        {
            // Without a table texture the pass is skipped and the mixed texture is returned as is,
            // with pool's index left unflipped.
            if (this.lookupTexture >= 0) {
                return super.renderFrameDefault(swap, pool, texId);
            }
            return texId;
        }
    }

    /**
     * Blends the main input on unit 0 with inputTextureId on unit 1 using filterOpacity, drawing
     * through GlFilter.renderFrame into the caller's pool.
     */
    public class MixFilter extends GlFilter
    {
        /**
         * Second texture to blend; BeautyFilter sets it to the blurred result before each draw.
         */
        public int inputTextureId;

        public float opacity;

        public int opacityLoc;

        public int sTexture1Loc;

        public MixFilter()
        {
            super(false,  
                    FileUtil.getStringFromAssets(context, "beauty/mix.vert"),
                    FileUtil.getStringFromAssets(context, "beauty/mix.frag"));
        }

        /**
         * Looks up the second sampler and the opacity uniform after the base build.
         */
        public void createProgram()
        {
            super.createProgram();
            sTexture1Loc = GLES20.glGetUniformLocation(programId, "sTexture1");
            opacityLoc = GLES20.glGetUniformLocation(programId, "filterOpacity");
        }

        public void setOpacity(float opacity)
        {
            this.opacity = opacity;
        }

        /**
         * Called from drawQuad after glUseProgram; the main input keeps unit 0 and the blend
         * source uses unit 1.
         */
        public void bindInputTexture(int textureId)
        {
          super.bindInputTexture(textureId);
          GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
          GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, inputTextureId);
          GLES20.glUniform1i(sTexture1Loc, 1);
          GLES20.glUniform1f(opacityLoc, opacity);
        }
    }

}
