/*
 * A FrameLayout that hosts a GL render surface for a camera preview, choosing the renderer by
 * render type: NORMAL gets a GlRenderer, PK gets a PreviewRenderer that also drives a duet
 * playback source. Construction reads aspect ratio and render type from XML attributes, then
 * builds the surface, a centered focus indicator, an autofocus handler and gesture detectors, in
 * that order. The beauty, lookup and surface-texture methods cast the renderer to GlRenderer and
 * so assume NORMAL-style rendering, while the duet methods act only when the renderer is a
 * PreviewRenderer. Touches turn into stepwise camera zoom through the CameraManager singleton and,
 * when gestures are enabled, tap-to-focus. Hiding the view detaches the surface and showing it
 * reattaches it.
 */
package com.garbeto.media.facade.record;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.garbeto.media.camera.focus.FocusPieView;
import com.garbeto.media.ui.RenderSurfaceView;
import com.garbeto.media.utils.WeakHandler;

import com.garrovan.id.R;
import app.mp4.model.CameraManager;
import app.mp4.model.Marker;
import app.camera.AutoFocusHandler;
import media.engine.core.filter.OverlayFilter;
import h.n.a.h.beauty.BeautyFilter;
import app.media.player2.PlayerListener;
import app.media.record.RecordMode;
import app.render.AudioController;
import app.render.FlagUpdater;
import app.render.FrameRenderer;
import app.render.GlRenderer;
import app.render.PreviewRenderer;

public class RenderCameraView extends FrameLayout {
    /**
     * Replaced, not reused, each time setRenderType runs; the old instance is removed from the
     * layout first.
     */
    public RenderSurfaceView surfaceView;
    /**
     * Holds a GlRenderer for NORMAL and a PreviewRenderer for PK, matching renderType at the time
     * setRenderType last ran.
     */
    public FrameRenderer renderer;
    public RecordMode renderMode;
    public AutoFocusHandler focusManager;
    public FocusPieView focusPieView;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    /**
     * When true, pinch gestures are still consumed but never change the camera zoom.
     */
    public boolean scaleLocked;
    /** Set while a tap-to-focus pass runs. */
    public boolean focusing;
    /**
     * Off by default, so only pinch-zoom is handled; when on, taps also reach the focus handling
     * in GestureListener.
     */
    public boolean useGestures = false;
    public Marker zoomListener;
    /**
     * Starts true because setupViews adds the surface during construction; setVisibility keeps it
     * in step with whether the surface is a child.
     */
    public boolean surfaceAttached = true;
    public Context context;
    public boolean lowBeauty;
    public boolean beauty;
    /**
     * Width divided by height; the default 0.5625 is 9:16, so a 1080-pixel width measures to a
     * 1920-pixel height.
     */
    public float aspectRatio = 0.5625F;
    public FrameRenderer.RenderMode renderType = FrameRenderer.RenderMode.NORMAL;

    //########################################################################
    //################################# Construction #########################
    //########################################################################

    public RenderCameraView(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    public RenderCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        setupViews();
    }

    public RenderCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
        setupViews();
    }

    public final void readAttributes(AttributeSet attrs) {
        // The TypedArray must be recycled after reading, which happens once both values are taken.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CameraLivingView);
        aspectRatio = a.getFloat(R.styleable.CameraLivingView_lf_aspect_ratio, 0.5625F);
        int typeInt = a.getInt(R.styleable.CameraLivingView_lf_render_type, FrameRenderer.RenderMode.NORMAL.ordinal());
        // Any stored integer other than the PK ordinal falls back to NORMAL, so unknown values
        // never yield a third mode.
        renderType = (typeInt == FrameRenderer.RenderMode.PK.ordinal() ? FrameRenderer.RenderMode.PK : FrameRenderer.RenderMode.NORMAL);
        a.recycle();
    }

    public void setRenderType(FrameRenderer.RenderMode renderType) {
        if (surfaceView != null) {
            this.removeView(surfaceView);
            surfaceView = null;
        }
        this.renderType = renderType;
        // The renderer is bound to the new surface before the surface enters the layout, so it is
        // ready when the surface is created.
        surfaceView = new RenderSurfaceView(context);
        if (this.renderType == FrameRenderer.RenderMode.NORMAL) {
            renderer = new GlRenderer(surfaceView);
        } else if (this.renderType == FrameRenderer.RenderMode.PK) {
            renderer = new PreviewRenderer(surfaceView);
        }
        surfaceView.setupRenderer(renderer);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(surfaceView, params);
    }

    public final void setupViews() {
        final WeakHandler handler = new WeakHandler();

        // The surface is added before the focus indicator, so the indicator is the later child and
        // draws above the preview.
        setRenderType(renderType);
        focusPieView = new FocusPieView(context);
        // Converts 60dp to pixels with rounding; at density 3.0 this is 60 * 3.0 + 0.5 = 180.5,
        // truncated to 180.
        LayoutParams pieParams =
                new LayoutParams((int) (60 * this.getContext().getResources().getDisplayMetrics().density + 0.5f),
                        (int) (60 * this.getContext().getResources().getDisplayMetrics().density + 0.5f));
        pieParams.gravity = Gravity.CENTER;
        this.addView(focusPieView, pieParams);

        focusManager = new AutoFocusHandler();
        focusManager.listener = new FocusListener();

        gestureDetector = new GestureDetector(context, new GestureListener());
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public RecordMode getRenderMode() {
        return renderMode;
    }

    public void setOnZoomProgressListener(Marker listener) {
    }

    public void setRenderMode(RecordMode renderMode) {
        // The mode is always stored, but it reaches the renderer only in PK mode, where
        // PreviewRenderer uses it.
        this.renderMode = renderMode;
        if (surfaceView != null && renderer instanceof PreviewRenderer) {
            ((PreviewRenderer) renderer).setShootMode(renderMode);
        }
    }

    public void setIsTakeAdvancedBeauty(boolean mirror) {
        renderer.setMirrored(mirror);
    }

    public void setLookupImage(final Bitmap image, final float opacity) {
        // Queued onto the render thread so the overlay fields change between frames rather than
        // mid-draw.
        surfaceView.queueEvent(new Runnable() {
            public void run() {
                OverlayFilter overlay = ((GlRenderer) renderer).outputProcessor;
                overlay.bitmap = image;
                // A null bitmap switches the overlay off; a non-null bitmap does not switch it
                // back on here, so enabling stays with whoever set it.
                if (overlay.bitmap == null) {
                    overlay.enabled = false;
                }
                overlay.opacity = opacity;
            }
        });
    }

    public void setLookup(Bitmap image) {
        // Applies the lookup at full opacity.
        setLookupImage(image, 1.0f);
    }

    public SurfaceTexture getSurfaceTexture() {
        return ((GlRenderer) renderer).surfaceTexture;
    }

    public void setBeauty(boolean enabled) {
        this.beauty = enabled;
        ((GlRenderer) renderer).filterEnabled = enabled;
    }

    public boolean isBeautyEnabled() {
        return ((GlRenderer) renderer).filterEnabled;
    }

    public void setLowBeauty(boolean lowBeauty) {
        // Only records the flag; the filter switch is reapplied from the current beauty value, so
        // this call never turns beauty on or off by itself.
        this.lowBeauty = lowBeauty;
        ((GlRenderer) renderer).filterEnabled = beauty;
    }

    public void setZOrderMediaOverlay(boolean isMediaOverlay) {
        if (surfaceView != null) {
            surfaceView.setZOrderMediaOverlay(isMediaOverlay);
        }
    }

    public void setEnableBeautyColor(boolean value) {
        // Sets the flag on the effect processor even when its lookup sub-filter is null, so the
        // value is kept on the processor either way.
        BeautyFilter filter = ((GlRenderer) renderer).effectProcessor;
        filter.lookupEnabled = value;
        BeautyFilter.LookupFilter colorFilter = filter.lookupFilter;
        if (colorFilter != null) {
            colorFilter.setEnabled(value);
        }
    }

    public void setBeautyLookup(boolean value) {
        BeautyFilter filter = ((GlRenderer) renderer).effectProcessor;
        filter.lookupEnabled = value;
        BeautyFilter.LookupFilter colorFilter = filter.lookupFilter;
        if (colorFilter != null) {
            colorFilter.setEnabled(value);
        }
    }

    public void setBeautyBlur(float value) {
        // Blur strength is kept as the processor's opacity and pushed to the mix sub-filter when
        // one exists.
        BeautyFilter filter = ((GlRenderer) renderer).effectProcessor;
        filter.opacity = value;
        BeautyFilter.MixFilter blurFilter = filter.mixFilter;
        if (blurFilter != null) {
            blurFilter.setOpacity(value);
        }
    }

    public void setBeautyBrightness(float value) {
        BeautyFilter filter = ((GlRenderer) renderer).effectProcessor;
        filter.brightnessParam = value;
        BeautyFilter.LookupFilter colorFilter = filter.lookupFilter;
        if (colorFilter != null) {
            colorFilter.setBrightness(value);
        }
    }

    public void setbeautyVivid(float value) {
        BeautyFilter filter = ((GlRenderer) renderer).effectProcessor;
        filter.vividParam = value;
        BeautyFilter.LookupFilter colorFilter = filter.lookupFilter;
        if (colorFilter != null) {
            colorFilter.setVivid(value);
        }
    }

    public float getBeautyBlur() {
        // Reads the values stored on the processor, not the sub-filters, so they reflect the last
        // setter call even when no sub-filter exists.
        return ((GlRenderer) renderer).effectProcessor.opacity;
    }

    public float getBeautyBrightness() {
        return ((GlRenderer) renderer).effectProcessor.brightnessParam;
    }

    public float getBeautyVivid() {
        return ((GlRenderer) renderer).effectProcessor.vividParam;
    }

    //########################################################################
    //################################# Lifecycle ############################
    //########################################################################

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void resumeDuet() {
        if (surfaceView != null && renderer instanceof PreviewRenderer) {
            AudioController controller = ((PreviewRenderer) renderer).source;
            // Exceptions from the controller are caught and dropped, so resuming never propagates
            // an error to the caller.
            if (null != controller) {
                try {
                    controller.restartPlayback();
                } catch (Exception e) {
                }
            }
        }
    }

    public void pauseDuet() {
        if (surfaceView != null && renderer instanceof PreviewRenderer) {
            AudioController controller = ((PreviewRenderer) renderer).source;
            if (null != controller) {
                try {
                    controller.refreshPlayState();
                } catch (Exception e) {
                }
            }
        }
    }

    public void rewindDuet() {
        if (surfaceView != null && renderer instanceof PreviewRenderer) {
            AudioController controller = ((PreviewRenderer) renderer).source;
            // Seeks to the start only when playback has reached its end; a duet still playing
            // keeps its position.
            if (controller.finished) {
                controller.player.seekTo(0);
            }
        }
    }

    public void setDuetFinishLister(PlayerListener listener) {
        if (surfaceView != null && renderer instanceof PreviewRenderer) {
            ((PreviewRenderer) renderer).source.player.finishListener = listener;
        }
    }

    public void setDuetSpeed(float speed) {
        if (surfaceView != null && renderer instanceof PreviewRenderer) {
            PreviewRenderer preview = (PreviewRenderer) renderer;
            // The speed is stored on the renderer and then passed to the playback source from that
            // stored field.
            preview.playbackSpeed = speed;
            preview.source.setSpeed(preview.playbackSpeed);
        }
    }

    //########################################################################
    //################################# Sizing ###############################
    //########################################################################

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // Only a fixed dimension paired with an AT_MOST one is resized; two fixed sizes or any
        // UNSPECIFIED mode keep the parent's specs.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.AT_MOST) {
            // The width is explicitly defined but not the height.
            // Compute the height so that it matches the aspectRatio.
            int newHeight = (int) (width / aspectRatio);
            int newHeightSpec = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        } else if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.EXACTLY) {
            // The height is explicitly defined but not the width.
            // Compute the width so that it matches the aspectRatio.
            int newWidth = (int) (height * aspectRatio);
            int newWidthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
            super.onMeasure(newWidthSpec, heightMeasureSpec);
        } else {
            // Otherwise, default to the normal super-class behavior.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void startRender(boolean mirror) {
        GlRenderer tmp = (GlRenderer) renderer;
        // The flag is set on the renderer right away and also posted as a FlagUpdater task at the
        // Start position of the renderer's task queue.
        tmp.mirror = mirror;
        tmp.postTask(GlRenderer.TaskPosition.Start, new FlagUpdater(tmp, mirror));
    }

    /** Stops the preview's GL thread and the duet player; the view is not drawn again. */
    public void release() {
        if (surfaceView != null) {
            surfaceView.onPause();
        }
        // Only a PreviewRenderer owns a duet player, so NORMAL mode stops just the surface.
        if (renderer instanceof PreviewRenderer) {
            ((PreviewRenderer) renderer).source.player.release();
        }
    }

    public void setSurfaceListener(RenderSurfaceView.SurfaceListener surfaceListener) {
        surfaceView.setSurfaceListener(surfaceListener);
    }

    public FrameRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning early on an unchanged value avoids adding the surface twice or removing it
        // when it is already gone.
        if (visibility == getVisibility()) {
            return;
        }
        // The render surface is detached while the view is hidden.
        switch (visibility) {
            case VISIBLE:
                if (!surfaceAttached) {
                    LayoutParams params = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT);
                    // Index 0 puts the surface back below the focus indicator, restoring the
                    // original drawing order.
                    addView(surfaceView, 0, params);
                    surfaceAttached = true;
                }
                break;
            case INVISIBLE:
            case GONE:
                if (surfaceAttached) {
                    removeView(surfaceView);
                    surfaceAttached = false;
                }
                break;
            default:
                break;
        }
        super.setVisibility(visibility);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (useGestures) {
            // The scale detector runs first, outside the OR, so it sees every event even when the
            // gesture detector consumes it.
            boolean scaleEvent = scaleDetector.onTouchEvent(event);
            return gestureDetector.onTouchEvent(event) || scaleEvent;
        } else if (renderType != FrameRenderer.RenderMode.PK) {
            // Without gestures, non-PK modes handle pinch-zoom only; PK mode consumes every touch
            // and does nothing with it.
            return scaleDetector.onTouchEvent(event);
        } else {
            return true;
        }
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!scaleLocked) {
                // Zoom moves one step per onScale callback in the pinch direction, whatever the
                // size of the factor; a factor of exactly 1 is reported as unhandled.
                if (detector.getScaleFactor() > 1) {
                    // 放大
                    CameraManager.getInstance().zoom(true);
                } else if (detector.getScaleFactor() < 1) {
                    // 缩小
                    CameraManager.getInstance().zoom(false);
                } else {
                    return false;
                }
                if (null != zoomListener) {
                }
                return true;
            } else {
                // 返回true，否则不再接收后续事件
                return true;
            }
        }
    }

    public class FocusListener implements AutoFocusHandler.FocusListener {
        /**
         * Gives the listener an explicit reference to the enclosing view.
         */
        public final RenderCameraView owner = RenderCameraView.this;

        public void onAutoFocus(boolean success) {
        }
    }

    public class GestureListener extends
            GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(final MotionEvent event) {
            if (focusManager != null) {
                focusPieView.focusAt(event.getX(), event.getY());
            }
            // The indicator first marks the tap point, then focusing restarts, so the visual
            // feedback leads the camera's focus pass.
            focusPieView.meterAt(event.getX(), event.getY());
            focusManager.restartFocus();
            return super.onSingleTapConfirmed(event);
        }
    }
}
