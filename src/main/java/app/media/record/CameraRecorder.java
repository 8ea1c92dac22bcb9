/*
 * Drives camera preview and recording through the shared CameraManager singleton and a video and
 * audio pipeline built in init. The expected sequence is init, then openCamera once cameraView
 * exists (normally through handleSurfaceReady), then startRecord, with closeCamera and release for
 * teardown. Open results and camera errors reach cameraListener as tasks posted on handler with
 * numeric codes, while startRecord reports its own codes to recordListener directly. Preview
 * frames travel from PreviewFrameCallback into onPreviewData and on to the shared FrameEncoder
 * while the camera is previewing and no camera error is flagged. Flash, switching and camera
 * configuration all act on the singleton's current camera.
 */
package app.media.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import app.audio.AudioSource;
import app.mp4.model.CameraManager;
import app.mp4.model.Options;
import app.error.CaptureException;
import app.error.ConfigException;
import app.error.RecordException;
import app.error.StreamException;
import app.error.WrappedException;
import app.effect.filter.FrameEncoder;
import app.record.AudioRecorder;
import app.record.VideoAudioRecordController;
import app.record.VideoRecorder;
import app.render.FrameRenderer;
import app.render.GlRenderer;

import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.constant.FilterType;
import com.garbeto.media.controller.IRecordListener;
import com.garbeto.media.facade.record.CameraConfiguration;
import com.garbeto.media.facade.record.CameraListener;
import com.garbeto.media.facade.record.RenderCameraView;
import com.garbeto.media.processor.IProcessor;
import com.garbeto.media.ui.RenderSurfaceView;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.WeakHandler;

import support.media.AudioMixer;

import java.io.IOException;
import java.util.List;

/**
 * @brief 使用此类来实现录制视频
 * 需调用的核心方法为：开启摄像头 -> 开启录制
 * @see #init(Context)
 * @see #release()
 *
 * @see #startRecord()
 *
 * @see #switchCamera()
 * @see #toggleFlash()
 * @see #setCameraConfig(CameraConfiguration)
 * @see #isFlashOn()
 * @see #getCameraInfo()
 */
public class CameraRecorder {
    /**
     * Built in init and passed to the pipeline as its video side.
     */
    public VideoRecorder cameraController;
    /**
     * Open results and camera errors reach cameraListener through tasks posted here; switchCamera
     * calls the listener directly.
     */
    public WeakHandler handler = new WeakHandler();
    /**
     * Created in init, acquired by a successful startRecord and released by release.
     */
    public PowerManager.WakeLock wakeLock;
    public Context context;
    public VideoAudioRecordController pipeline;
    public RenderCameraView cameraView;
    /**
     * Set only by a successful openCamera and cleared by closeCamera; while it is false,
     * startRecord fails with code 1 and closeCamera does nothing.
     */
    public boolean cameraOpened;
    /**
     * Set by CameraErrorCallback; no method here clears it, so frames stay dropped after any
     * camera error.
     */
    public boolean cameraError = false;
    /**
     * Set true at the end of init; startRecord fails with code 2 while it is false.
     */
    public boolean audioReady;
    /**
     * These configurations are handed to the pipeline by reference in init, so reassigning the
     * fields afterwards does not reach it.
     */
    public VideoConfiguration videoConfiguration = VideoConfiguration.createDefault();
    public AudioConfiguration audioConfiguration = AudioConfiguration.createDefault();
    public Bitmap lastFrame;
    public AudioRecorder pipelineConfig;
    public AudioSource filterConfig;
    public FilterType filterType = FilterType.NONE;

    // Listeners
    public CameraListener cameraListener;
    /**
     * Created in openCamera and reinstalled on the manager after each successful switchCamera.
     */
    public Camera.PreviewCallback previewCallback;
    public IRecordListener recordListener;

    public long lastTimestamp;
    /** The last exposure value the record screen reported. */
    public long lastEV;
    /**
     * Reset to zero whenever a preview callback is installed on the manager.
     */
    public long elapsedTime = 0;

    public void init(Context context) {
        LFLog.d("LfMedia", "Version : 1.0.0");
        LFLog.d("LfMedia", "Branch : master");
        this.context = context;
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        // ON_AFTER_RELEASE keeps the screen on a little longer after the screen-bright lock is
        // released.
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                "LfMedia");

        cameraController = new VideoRecorder(this.context);
        pipelineConfig = new AudioRecorder();
        // Copies whatever filterConfig holds now, so it must be set before init to take effect.
        pipelineConfig.source = filterConfig;
        pipeline = new VideoAudioRecordController(cameraController, pipelineConfig);
        pipeline.audioRecorder.audioConfig = audioConfiguration;
        VideoRecorder videoRecorder = pipeline.videoRecorder;
        videoRecorder.videoConfig = videoConfiguration;
        FrameRenderer renderer = videoRecorder.renderer;
        // The renderer may not exist yet; when it does, it receives the video configuration just
        // set on the recorder.
        if (renderer != null) {
            ((GlRenderer) renderer).setVideoConfig(videoRecorder.videoConfig);
        }
        audioReady = true;
    }
    public void release() {
        if (wakeLock != null) {
            // Releasing a wake lock that is not held throws, hence the isHeld check.
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        // Needs init to have run, because pipeline is dereferenced; message code 2 goes to the
        // same worker handler that startRecord sends code 1 to.
        Handler workerHandler = pipeline.streamHandler;
        if (workerHandler != null) {
            workerHandler.obtainMessage(2).sendToTarget();
        }
    }

    /**
     * 切换摄像头
     */
    public void switchCamera(){
        boolean opened = false;
        CameraManager cameraUtil = CameraManager.getInstance();
        // Acts only while previewing with at least two cameras listed; otherwise nothing happens
        // and no listener is called.
        if (cameraUtil.state == CameraManager.CameraState.PREVIEW) {
            List<Options> cameraList = cameraUtil.cameraList;
            if (cameraList != null && cameraList.size() >= 2) {
                try {
                    // Moves the second entry to the front: [A, B, C] becomes [B, A, C], and two
                    // entries simply swap.
                    Options options = cameraUtil.cameraList.remove(1);
                    cameraUtil.cameraList.add(0, options);
                    cameraUtil.openCamera();
                    cameraUtil.startPreview();
                    opened = true;
                } catch (Exception e) {
                    //如果打开另外一个摄像头失败，则还原原来的位置
                    Options options = cameraUtil.cameraList.remove(1);
                    // The same move undoes the first one: [B, A, C] loses A at index 1 and gets it
                    // back at the front, giving [A, B, C].
                    cameraUtil.cameraList.add(0, options);
                    //尝试着重开摄像头
                    try {
                        cameraUtil.openCamera();
                        cameraUtil.startPreview();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                    e.printStackTrace();
                }
            }
        }
        // The listener, renderer and preview callback are touched only after a successful switch;
        // on failure the caller gets nothing beyond printed stack traces.
        if (opened) {
            if (cameraListener != null) {
                cameraListener.onCameraChange();
            }
            // The cast requires the view's renderer to be a GlRenderer.
            if (cameraView != null && cameraView.getRenderer() != null) {
                ((GlRenderer) cameraView.getRenderer()).scheduleSizeUpdate();
            }
            // The existing preview callback is installed on the newly opened camera, and
            // elapsedTime restarts with it.
            if (previewCallback != null) {
                CameraManager.getInstance().setPreviewCallback(previewCallback);
                elapsedTime = 0;
            }
        }
    }

    public Options getCameraInfo() {
        // Callers in this class check this value for null before using it.
        return CameraManager.getInstance().currentOptions;
    }

    /**
     * 开关闪光灯
     */
    public void toggleFlash() {
        CameraManager util = CameraManager.getInstance();
        if (util.state != CameraManager.CameraState.PREVIEW
                || util.camera == null) {
            return;
        }

        Options options = util.currentOptions;
        // Nothing happens unless the current camera's options exist and are enabled.
        if (options == null || !options.enabled) {
            return;
        }

        try {
            Camera.Parameters parameters = util.camera.getParameters();
            // Only OFF switches to TORCH; any other mode, such as ON or AUTO, switches to OFF. On
            // cameras without flash support getFlashMode returns null, equals throws, and the
            // catch leaves the mode unchanged.
            parameters.setFlashMode(parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)
                    ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            util.camera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 是否开启了闪光灯
     */
    public boolean isFlashOn() {
        boolean on = false;
        CameraManager util = CameraManager.getInstance();
        if (util.state != CameraManager.CameraState.PREVIEW
                || util.camera == null) {
            return false;
        }

        Options options = util.currentOptions;
        if (options == null || !options.enabled) {
            return false;
        }

        try {
            Camera.Parameters parameters = util.camera.getParameters();
            // Any mode other than OFF counts as on, so ON, AUTO and TORCH all return true; a null
            // mode throws before on is set, giving false.
            if (!parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF)) {
                parameters.getFlashMode().equals(Camera.Parameters.FLASH_MODE_ON);
                on = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return on;
    }

    /**
     * Needs cameraView set. Error codes: 0 success, 1 WrappedException, 2 ConfigException from the
     * check, 3 RecordException, 4 CaptureException or a failed texture rebind, 5 StreamException.
     */
    public final void openCamera() {
        // Called before any check, so cameraView must be set even when the check later fails.
        SurfaceTexture surfaceTexture = cameraView.getSurfaceTexture();
        // Starts at 2 because the ConfigException catch leaves it unchanged: a config failure ends
        // at 2, a RecordException at 3, a pass at 0.
        int errorCode = 2;
        try {
            AudioMixer.check(context);
            errorCode = 0;
        } catch (RecordException e) {
            e.printStackTrace();
            errorCode = 3;
        } catch (ConfigException e) {
            e.printStackTrace();
        }

        if (errorCode == 0) {
            // State is read before the texture is rebound, and this earlier value alone decides
            // below whether the camera gets opened.
            CameraManager.CameraState state = CameraManager.getInstance().state;
            CameraManager cameraManager = CameraManager.getInstance();
            cameraManager.surfaceTexture = surfaceTexture;
            // Already previewing: the open camera is only pointed at the new texture, and a failed
            // rebind releases it with code 4.
            if (cameraManager.state == CameraManager.CameraState.PREVIEW) {
                Camera camera = cameraManager.camera;
                if (camera != null) {
                    SurfaceTexture texture = cameraManager.surfaceTexture;
                    if (texture != null) {
                        try {
                            camera.setPreviewTexture(texture);
                        } catch (IOException e) {
                            cameraManager.releaseCamera();
                            errorCode = 4;
                        }
                    }
                }
            }
            // Not previewing: register the error callback, open, install a fresh
            // PreviewFrameCallback, reset elapsedTime, then start the preview; the first exception
            // skips the remaining steps.
            if (state != CameraManager.CameraState.PREVIEW) {
                try {
                    CameraManager.getInstance().setErrorCallback(new CameraErrorCallback(this));
                    CameraManager.getInstance().openCamera();
                    previewCallback = new PreviewFrameCallback(this);
                    CameraManager.getInstance().setPreviewCallback(
                            previewCallback);
                    elapsedTime = 0;
                    CameraManager.getInstance().startPreview();
                } catch (CaptureException e) {
                    e.printStackTrace();
                    errorCode = 4;
                } catch (WrappedException e) {
                    e.printStackTrace();
                    errorCode = 1;
                } catch (StreamException e) {
                    e.printStackTrace();
                    errorCode = 5;
                }
            }
        }

        // cameraOpened is set immediately, before the posted success task runs; a failure leaves
        // it unchanged, and without a listener no task is posted either way.
        if (errorCode == 0) {
            if (cameraListener != null) {
                handler.post(new OpenSuccessTask(this));
            }
            cameraOpened = true;
        } else if (cameraListener != null) {
            final int finalErrorCode = errorCode;
            handler.post(new OpenFailTask(this, finalErrorCode));
        }
    }
    public final void closeCamera() {
        // Returns early unless a previous openCamera succeeded.
        if (!cameraOpened) {
            return;
        }

        // The manager's preview callback is cleared before the preview stops and the camera is
        // released.
        CameraManager.getInstance().previewCallback = null;
        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().releaseCamera();
        cameraOpened = false;
    }

    /**
     * 可以在开启视频音频录制之前配置是否需要开启视频录制，是否需要开启音频录制
     * @param needVideo 是否需要录制视频
     * @param needAudio 是否需要录制音频
     */
    public void setNeedVideoAudio(boolean needVideo, boolean needAudio) {
        VideoAudioRecordController pipeline = this.pipeline;
        // Stored on the pipeline even when no processor exists yet; an existing processor gets
        // them at once.
        pipeline.videoEnabled = needVideo;
        pipeline.audioEnabled = needAudio;
        IProcessor processor = pipeline.processor;
        if (processor != null) {
            processor.setNeedVideoAudio(pipeline.videoEnabled, pipeline.audioEnabled);
        }
    }
    public final void onPreviewData(byte[] data, Camera camera) {
        if (CameraManager.getInstance().state == CameraManager.CameraState.PREVIEW && !cameraError) {
            // Any Throwable, including a null current Options, is swallowed, and only that frame
            // is lost.
            try {
                Camera.Size size = camera.getParameters().getPreviewSize();
                // The preview size is read from the camera for each frame; facing is BACK when the
                // current options' width is 0, otherwise FRONT.
                FrameEncoder.getInstance().processFrame(data, size.width, size.height, this.getCameraInfo().width == 0 ? CameraConfiguration.Facing.BACK : CameraConfiguration.Facing.FRONT);
            } catch (Throwable e) {
                // 单帧处理失败时忽略
            }
        }
    }

    /**
     * 是否已准备开始录制
     * @return boolean
     */
    public boolean isCameraReady() {
        // Needs cameraView to be set; readiness is just the view's isBeautyEnabled result.
        return cameraView.isBeautyEnabled();
    }

    /**
     * 开始录制
     * @return 是否成功开始录制
     */
    public boolean startRecord() {
        LFLog.w("LfMedia", "Check start");
        int sdkInt = Build.VERSION.SDK_INT;
        int result;
        // Checks run in order, so a closed camera reports 1 even when audio is also not ready.
        if (!cameraOpened) {
            LFLog.w("LfMedia", "The camera have not open");
            result = 1;
        } else if (!audioReady) {
            LFLog.w("LfMedia", "Can not record the audio");
            result = 2;
        } else {
            LFLog.w("LfMedia", "Check end");
            result = 0;
        }
        if (result == 0) {
            // Wake locks count references by default, so acquiring only when not held lets the
            // single release in release() free it.
            if (wakeLock != null && !wakeLock.isHeld()) {
                wakeLock.acquire();
            }
            // Message code 1 goes to the pipeline's worker handler; true is returned once the
            // checks pass, even if no worker handler exists.
            Handler workerHandler = pipeline.streamHandler;
            if (workerHandler != null) {
                workerHandler.obtainMessage(1).sendToTarget();
            }
        } else {
            if (recordListener != null) {
                // Failure codes reach recordListener synchronously, unlike camera open results.
                recordListener.onError(result);
            }
            return false;
        }
        return true;
    }

    /**
     * Empty hook that ResetTask runs.
     */
    public void onPrepared(){};

    /**
     * Passes the configuration straight to the CameraManager singleton; this recorder keeps no
     * copy.
     */
    public void setCameraConfig(CameraConfiguration configuration){
        CameraManager.getInstance().setCameraConfig(configuration);
    }

    /**
     * Stores the flag on the given recorder and returns the same value.
     */
    public static boolean setPendingFlag(CameraRecorder recorder, boolean pendingFlag) {
        recorder.pendingFlag = pendingFlag;
        return pendingFlag;
    }

    /**
     * Set through setPendingFlag and consumed by the next handleSurfaceReady.
     */
    public boolean pendingFlag = false;
    /** True while the preview's GL surface exists. */
    public boolean surfaceReady;

    /**
     * Stores the flag on the given recorder and returns the same value.
     */
    public static boolean setSurfaceReady(CameraRecorder recorder, boolean surfaceReady) {
        recorder.surfaceReady = surfaceReady;
        return surfaceReady;
    }

    /**
     * The preview surface is ready. When pendingFlag is set, this one call skips opening the
     * camera and clears the flag. Without cameraView, nothing happens.
     */
    public void handleSurfaceReady() {
        // openCamera dereferences cameraView, hence this guard.
        if (cameraView != null) {
            if (!pendingFlag) {
                openCamera();
            } else {
                pendingFlag = false;
            }
        }
    }

    /** The preview surface is gone: the camera stops until the next handleSurfaceReady. */
    public void handleSurfaceDestroyed() {
        // closeCamera itself returns early when no camera is open.
        closeCamera();
    }

    /** The listener the preview view tells of its surface; it carries this recorder. */
    public class CameraSurfaceListener implements RenderSurfaceView.SurfaceListener {
        public final CameraRecorder recorder = CameraRecorder.this;
    }

    /**
     * One listener per recorder, created with the object.
     */
    public RenderSurfaceView.SurfaceListener surfaceCallback = new CameraSurfaceListener();
}
