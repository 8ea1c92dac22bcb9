/*
 * Drives one legacy android.hardware.Camera as a process-wide singleton. openCamera builds the
 * camera list once per configuration, opens its first entry, fits the preview size, focus mode and
 * torch flag to the CameraConfiguration, and attaches the stored error callback and
 * SurfaceTexture. startPreview and stopPreview move state between OPENED and PREVIEW, and
 * releaseCamera puts it back to INIT. surfaceTexture is only applied inside openCamera, so it must
 * be assigned before that call, and startPreview throws StreamException unless a camera is open.
 * All instance methods except the private helpers are synchronized on the instance.
 */
package app.mp4.model;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.garbeto.media.facade.record.CameraConfiguration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.error.CaptureException;
import app.error.StreamException;
import app.error.WrappedException;

/**
 * The Camera1 device: cameraList holds one Options per camera (width = camera id, height = facing,
 * 1 for front; enabled when it has a torch), the first entry is the one opened.
 */
public final class CameraManager {
    /**
     * INIT means no camera is held, OPENED means opened and configured, and PREVIEW means frames
     * are flowing; stopPreview and zoom act only in PREVIEW.
     */
    public enum CameraState {
        INIT, OPENED, PREVIEW
    }

    private static final CameraManager INSTANCE = new CameraManager();

    public CameraState state = CameraState.INIT;
    public Camera camera;
    public List<Options> cameraList;
    public Options currentOptions;
    public SurfaceTexture surfaceTexture;
    public Camera.PreviewCallback previewCallback;
    public Camera.ErrorCallback errorCallback;
    public CameraConfiguration configuration = CameraConfiguration.createDefault();

    private CameraManager() {
    }

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCameraConfig(CameraConfiguration configuration) {
        this.configuration = configuration;
        // Clearing the list makes the next openCamera rebuild it, so a changed facing only takes
        // effect when the camera is reopened.
        cameraList = null;
    }

    public synchronized void setErrorCallback(Camera.ErrorCallback callback) {
        this.errorCallback = callback;
    }

    public synchronized void setPreviewCallback(Camera.PreviewCallback callback) {
        this.previewCallback = callback;
        // With a camera already open the callback is applied at once; otherwise startPreview
        // applies it later.
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    /** Lists the cameras, the configured facing first. */
    private List<Options> listCameras() {
        List<Options> list = new ArrayList<>();
        int wanted = configuration.facing == CameraConfiguration.Facing.FRONT
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(id, info);
            // openCamera later passes options.width to Camera.open as the camera id.
            Options options = new Options(id, info.facing);
            options.index = id;
            if (info.facing == wanted) {
                // Inserting at 0 puts the wanted facing first. With back ids 0 and 2 and front id
                // 1, wanting back gives the order 2, 0, 1, so the last matching id is opened.
                list.add(0, options);
            } else {
                list.add(options);
            }
        }
        return list;
    }

    /** Opens the first camera of cameraList (closing one already open) on surfaceTexture. */
    public synchronized void openCamera() throws CaptureException, WrappedException {
        if (cameraList == null) {
            cameraList = listCameras();
        }
        // No camera on the device, or none reported, ends here.
        if (cameraList.isEmpty()) {
            throw new CaptureException();
        }
        // Releasing first means a reopen never leaves the previous handle held. It also resets
        // state to INIT and clears currentOptions until this open succeeds.
        releaseCamera();
        Options options = cameraList.get(0);
        try {
            // Camera.open throws a RuntimeException when the camera is in use or cannot be
            // reached.
            camera = Camera.open(options.width);
        } catch (RuntimeException e) {
            throw new CaptureException();
        }
        Camera.Parameters parameters = camera.getParameters();
        // When no supported sizes are reported, bestSize returns null and the device's default
        // preview size is kept.
        Camera.Size size = bestSize(parameters.getSupportedPreviewSizes());
        if (size != null) {
            parameters.setPreviewSize(size.width, size.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Continuous video focus is used unless touch focus is configured. Touch mode, or a camera
        // without continuous focus, falls back to auto focus when available.
        if (configuration.focusMode != CameraConfiguration.FocusMode.TOUCH && focusModes != null
                && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        // The torch flag is recomputed on every open from the flash modes this camera reports.
        options.enabled = flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        try {
            camera.setParameters(parameters);
            if (errorCallback != null) {
                camera.setErrorCallback(errorCallback);
            }
            if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            }
        } catch (IOException | RuntimeException e) {
            // On failure the camera is released, so state is INIT and no half-configured camera
            // stays open.
            releaseCamera();
            throw new WrappedException(e);
        }
        // currentOptions and OPENED are set only after every step above has succeeded.
        currentOptions = options;
        state = CameraState.OPENED;
    }

    /** The supported preview size closest to the configured one. */
    private Camera.Size bestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        int bestScore = Integer.MAX_VALUE;
        if (sizes == null) {
            return null;
        }
        for (Camera.Size size : sizes) {
            // The score is the width difference plus the height difference. For a configured
            // 1280x720, a 1280x720 size scores 0 and a 1920x1080 size scores 640 + 360 = 1000. The
            // strict < keeps the first size on a tie.
            int score = Math.abs(size.width - configuration.width) + Math.abs(size.height - configuration.height);
            if (score < bestScore) {
                best = size;
                bestScore = score;
            }
        }
        return best;
    }

    public synchronized void startPreview() throws StreamException {
        if (camera == null) {
            throw new StreamException();
        }
        try {
            // The callback is set again because stopPreview and releaseCamera clear it.
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
        } catch (RuntimeException e) {
            throw new StreamException();
        }
        state = CameraState.PREVIEW;
    }

    public synchronized void stopPreview() {
        // This does nothing unless a preview is running, so calling it twice is harmless.
        if (camera != null && state == CameraState.PREVIEW) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            state = CameraState.OPENED;
        }
    }

    public synchronized void releaseCamera() {
        if (camera != null) {
            // The preview callback is removed before release, so no more frames reach it.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
        currentOptions = null;
        state = CameraState.INIT;
    }

    /** One zoom step in or out. */
    public synchronized void zoom(boolean in) {
        if (camera == null || state != CameraState.PREVIEW) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Each call moves one zoom level. A step below 0 or above getMaxZoom is ignored.
        int zoom = parameters.getZoom() + (in ? 1 : -1);
        if (zoom >= 0 && zoom <= parameters.getMaxZoom()) {
            parameters.setZoom(zoom);
            camera.setParameters(parameters);
        }
    }

    /** Focus area (camera coordinates, -1000..1000) for a tap on a back camera's portrait view. */
    public static Rect backAreaRect(int x, int y, float coefficient, int viewWidth, int viewHeight) {
        // View y becomes camera x, and view x becomes inverted camera y. In a 1080x1920 view, a
        // tap at (540, 960) gives centre (0, 0), and a tap at (0, 0) gives (-1000, 1000).
        return areaRect(y * 2000 / viewHeight - 1000, 1000 - x * 2000 / viewWidth, coefficient);
    }

    /** The same for a front camera, whose image is mirrored. */
    public static Rect frontAreaRect(int x, int y, float coefficient, int viewWidth, int viewHeight) {
        // Unlike the back camera, x is not inverted here, which matches the mirrored image. A tap
        // at (0, 0) gives centre (-1000, -1000).
        return areaRect(y * 2000 / viewHeight - 1000, x * 2000 / viewWidth - 1000, coefficient);
    }

    private static Rect areaRect(int centerX, int centerY, float coefficient) {
        // The box is 2*half wide, so a coefficient of 1 gives 200x200 camera units.
        int half = (int) (100 * coefficient);
        // Clamping keeps the box inside -1000..1000. For centre -1000 with half 100, left becomes
        // -1000 and the box spans -1000..-800.
        int left = Math.max(-1000, Math.min(1000 - 2 * half, centerX - half));
        int top = Math.max(-1000, Math.min(1000 - 2 * half, centerY - half));
        return new Rect(left, top, left + 2 * half, top + 2 * half);
    }
}
