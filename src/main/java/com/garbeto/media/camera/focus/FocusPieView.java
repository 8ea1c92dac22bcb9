/*
 * A focus ring that moves to a tapped point and turns that point into a camera focus and metering
 * area. focusAt and meterAt first centre the view on the touch and read its centre back in the
 * parent's coordinates. While CameraManager reports a preview with an open camera, they convert
 * that point with the back- or front-facing area helper and apply it through the legacy
 * Camera.Parameters API. playFocusAnimation pulses and then fades the ring out, so resetView runs
 * at the start of each tap to bring back full size and opacity.
 */
package com.garbeto.media.camera.focus;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.garbeto.media.utils.LFLog;

import h.g.util.TextUtil;
import app.resources.ResourceIds;
import app.mp4.model.CameraManager;
import app.mp4.model.Options;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class FocusPieView extends ImageView implements Animator.AnimatorListener {


    public FocusPieView(Context context) {
        super(context);
    }

    public FocusPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Once inflated, the ring shows the success image until setFocusImage picks otherwise.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        setFocusImage(true);
    }

    /**
     * Moves the ring even when the camera is not previewing, because the early returns come after
     * positioning. With focus-area support, the focus areas and auto focus mode are applied as
     * well as metering.
     */
    public void focusAt(float mouseX, float mouseY) {
        //重置缩放和透明度
        resetView();

        // The ring's own size is used to centre it. Example: an 80×80 ring tapped at (200, 300)
        // gets left 160 and top 260, and the centre read back below is (160 + 40, 260 + 40) =
        // (200, 300).
        int layoutW = getWidth();
        int layoutH = getHeight();
        float left = mouseX - layoutW / 2.0F;
        float top = mouseY - layoutH / 2.0F;
        setX(left);
        setY(top);

        // The parent must be a ViewGroup. Its height and width are the space that the touch
        // coordinates are converted from.
        ViewGroup rootView = (ViewGroup) getParent();
        //焦点坐标
        int touchX = (int) getX() + getWidth() / 2;
        int touchY = (int) getY() + getHeight() / 2;
        String message = TextUtil
                .buildMixed("touch x , y ", touchX, " ", touchY, " view h w ")
                .append(rootView.getHeight()).append(" ").append(rootView.getWidth()).toString();

        CameraManager cameraManager = CameraManager.getInstance();
        int viewH = rootView.getHeight();
        int viewW = rootView.getWidth();

        // Nothing is sent to the camera unless it is in PREVIEW state with a non-null camera
        // object.
        if (cameraManager.state != CameraManager.CameraState.PREVIEW) return;
        if (cameraManager.camera == null) return;

        try {
            Camera.Parameters cameraParams = cameraManager.camera.getParameters();
            List<Camera.Area> cameraArea = new ArrayList<>();
            // The width field of the first cameraList entry is passed as the camera index to
            // Camera.getCameraInfo. The facing it reports decides which CameraManager helper
            // builds the area.
            Options openCameraConfig = cameraManager.cameraList.get(0);
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(openCameraConfig.width, cameraInfo);
            final Rect rect;
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                rect = new Rect(CameraManager.backAreaRect(touchX, touchY, 1, viewW, viewH));
            } else {
                rect = new Rect(CameraManager.frontAreaRect(touchX, touchY, 1, viewW, viewH));
            }

            // Metering is applied first with its own setParameters call. The same parameters
            // object is then reused for focus, so the second call sends the metering areas again
            // along with the focus settings.
            boolean supportMeter = cameraParams.getMaxNumMeteringAreas() > 0;
            if (supportMeter) {
                message = "setFocusPoint rect" + rect.toString();
                // 1000 is the highest weight Camera.Area accepts, and it is the only area in the
                // list.
                cameraArea.add(new Camera.Area(rect, 1000));
                cameraParams.setMeteringAreas(cameraArea);
                cameraManager.camera.setParameters(cameraParams);
            }

            boolean supportFocus = cameraParams.getMaxNumFocusAreas() > 0;
            if (supportFocus) {
                // Auto focus mode is set only when the device accepts focus areas. Otherwise a
                // warning is logged and only metering, if supported, has been changed.
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                List<Camera.Area> focusAreas = new ArrayList<>();
                focusAreas.add(new Camera.Area(rect, 1000));
                cameraParams.setFocusAreas(focusAreas);
                cameraManager.camera.setParameters(cameraParams);
            } else {
                LFLog.w("CameraHolder", "Not support Touch focus mode");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same positioning and area conversion as focusAt, but only metering areas are set. Focus mode
     * switches to auto in the same single setParameters call, and nothing changes when metering
     * areas are unsupported.
     */
    public void meterAt(float mouseX, float mouseY) {
        //重置缩放和透明度
        resetView();
        setX(mouseX - (getWidth() / 2.00f));
        setY(mouseY - (getHeight() / 2.00f));

        ViewGroup rootView = (ViewGroup) getParent();
        //焦点坐标
        int touchX = (int) getX() + getWidth() / 2;
        int touchY = (int) getY() + getHeight() / 2;
        String message = TextUtil
                .buildMixed("touch x , y ", touchX, " ", touchY, " view h w ")
                .append(rootView.getHeight()).append(" ").append(rootView.getWidth()).toString();

        CameraManager cameraManager = CameraManager.getInstance();
        int viewH = rootView.getHeight();
        int viewW = rootView.getWidth();
        if (cameraManager.state != CameraManager.CameraState.PREVIEW) return;
        if (cameraManager.camera == null) return;

        try {
            Camera.Parameters cameraParams = cameraManager.camera.getParameters();
            boolean supportMeter = cameraParams.getMaxNumMeteringAreas() > 0;
            if (supportMeter) {
                List<Camera.Area> cameraArea = new ArrayList<>();
                Options openCameraConfig = cameraManager.cameraList.get(0);
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(openCameraConfig.width, cameraInfo);
                final Rect rect;
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                    rect = new Rect(CameraManager.backAreaRect(touchX, touchY, 1, viewW, viewH));
                } else {
                    rect = new Rect(CameraManager.frontAreaRect(touchX, touchY, 1, viewW, viewH));
                }
                message = "setMeterPoint rect" + rect.toString();
                cameraArea.add(new Camera.Area(rect, 1000));
                cameraParams.setMeteringAreas(cameraArea);
                // Focus areas are left untouched; only the mode changes alongside the metering
                // area.
                cameraParams.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                cameraManager.camera.setParameters(cameraParams);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Timeline: scale from 1.1 to 1 on both axes over 50 ms, then a 300 ms alpha step, then a 400
     * ms fade to 0, about 750 ms in all. The view ends transparent, which is why each tap starts
     * with resetView.
     */
    public void playFocusAnimation() {
        ObjectAnimator scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", 1.1f, 1f);
        ObjectAnimator scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", 1.1f, 1f);
        // Runs from 1 to 1, so it only holds the ring fully visible for 300 ms before the fade
        // starts.
        ObjectAnimator alphaAnimShow = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1f);
        ObjectAnimator alphaAnimDismiss = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        scaleAnimX.setDuration(50);
        scaleAnimY.setDuration(50);
        scaleAnimX.setInterpolator(new AccelerateInterpolator());
        scaleAnimY.setInterpolator(new AccelerateInterpolator());
        alphaAnimShow.setDuration(300);
        alphaAnimDismiss.setDuration(400);
        alphaAnimDismiss.setInterpolator(new DecelerateInterpolator());
        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(scaleAnimX).with(scaleAnimY);
        scaleAnimatorSet.play(alphaAnimShow).after(scaleAnimY);
        scaleAnimatorSet.play(alphaAnimDismiss).after(alphaAnimShow);
        scaleAnimatorSet.start();

    }

    /**
     * Undoes what playFocusAnimation leaves behind: the scale and the zero alpha.
     */
    public void resetView() {
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(1f);
    }

    public void setFocusImage(boolean success) {
        setImageResource(success ? ResourceIds.lf_camera_focus_ring_success : ResourceIds.lf_camera_focus_ring_fail);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Hides the ring when an animator this view listens to ends. A later tap's resetView restores
     * alpha but does not change visibility.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        setVisibility(INVISIBLE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
