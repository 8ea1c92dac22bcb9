/*
 * Runs the video and audio recorders as one record stream, driven by the states INIT, PREPARE,
 * START and PAUSE. Commands arrive as messages on a handler bound to its own "StreamThread".
 * Notifications go to the IRecordListener through a handler bound to the main looper. Both
 * handlers use this class's handleMessage and are told apart by message code. The controller also
 * receives output from both recorders: it passes encoder format changes to the processor, then
 * posts a notification to the main thread.
 */
package app.record;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.controller.IRecordListener;
import com.garbeto.media.processor.IProcessor;
import com.garbeto.media.utils.LFLog;

import app.audio.AudioCallback;
import app.render.GlRenderer;
import app.render.OutputSink;

public class VideoAudioRecordController implements Handler.Callback, AudioCallback, OutputSink {

    private static final String LOG_TAG = "LfMedia";

    // commands handled by this controller
    private static final int MSG_STREAM_START = 1;
    private static final int MSG_STREAM_STOP = 2;
    private static final int MSG_STREAM_PAUSE = 3;
    private static final int MSG_STREAM_RESUME = 4;
    private static final int MSG_STREAM_DEINIT = 5;

    // notifications delivered to the record listener on the main thread
    private static final int MSG_RECORD_START = 11;
    private static final int MSG_RECORD_STOP = 12;
    private static final int MSG_RECORD_PAUSE = 13;
    private static final int MSG_RECORD_RESUME = 14;
    private static final int MSG_RECORD_FIRST_AUDIO_FRAME = 15;
    private static final int MSG_RECORD_FIRST_VIDEO_FRAME = 16;
    private static final int MSG_RECORD_AUDIO_FORMAT_CHANGE = 17;
    private static final int MSG_RECORD_VIDEO_FORMAT_CHANGE = 18;

    public boolean videoEnabled = true;
    public boolean audioEnabled = true;
    /**
     * Both flags are set back to true on every start and every stop.
     */
    public boolean videoPending = true;
    public boolean audioPending = true;

    public AudioRecorder audioRecorder;
    public VideoRecorder videoRecorder;
    public Handler mainHandler;
    public IRecordListener recordListener;
    public HandlerThread streamThread;
    public Handler streamHandler;
    /**
     * Must be set before a start command, or the start is ignored.
     */
    public IProcessor processor;
    public StreamState state;

    /**
     * The stream thread starts right away, and the state moves from INIT to PREPARE before the
     * constructor returns, so a new controller accepts a start command at once.
     */
    public VideoAudioRecordController(VideoRecorder videoRecorder, AudioRecorder audioRecorder) {
        this.state = StreamState.INIT;
        this.audioRecorder = audioRecorder;
        this.videoRecorder = videoRecorder;
        // Because this handler is bound to the main looper, every IRecordListener callback runs on
        // the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper(), this);
        this.streamThread = new HandlerThread("StreamThread");
        this.streamThread.start();
        this.streamHandler = new Handler(streamThread.getLooper(), this);
        state = StreamState.PREPARE;
    }

    public void setAudioConfig(AudioConfiguration audioConfig) {
        audioRecorder.audioConfig = audioConfig;
    }

    /**
     * The new configuration is also pushed to a renderer that already exists; that renderer must
     * be a GlRenderer, or the cast fails.
     */
    public void setVideoConfig(VideoConfiguration videoConfig) {
        videoRecorder.videoConfig = videoConfig;
        if (videoRecorder.renderer != null) {
            ((GlRenderer) videoRecorder.renderer).setVideoConfig(videoRecorder.videoConfig);
        }
    }

    /**
     * Each stream command runs only in the state it expects and is otherwise dropped without
     * effect. For example, a pause while in PREPARE changes nothing, and a resume is accepted only
     * from PAUSE.
     */
    @Override public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_STREAM_START:
                if (state == StreamState.PREPARE && processor != null) {
                    videoPending = audioPending = true;
                    processor.start();
                    // The recorders' listeners are set to this controller before either recorder
                    // starts, so their first output and format changes reach it.
                    videoRecorder.videoListener = this;
                    audioRecorder.listener = this;
                    if (audioEnabled) audioRecorder.start();
                    if (videoEnabled) videoRecorder.startRecording();
                    if (mainHandler != null) {
                        mainHandler.obtainMessage(MSG_RECORD_START).sendToTarget();
                    }
                    state = StreamState.START;
                }
                break;
            case MSG_STREAM_STOP:
                if (state == StreamState.START || state == StreamState.PAUSE) {
                    // Video is stopped first, then audio; the processor is stopped only after both
                    // recorders have been stopped.
                    if (videoEnabled) videoRecorder.stopRecording();
                    if (audioEnabled) audioRecorder.stop();
                    if (processor != null) processor.stop();
                    if (mainHandler != null) {
                        mainHandler.obtainMessage(MSG_RECORD_STOP).sendToTarget();
                    }
                    audioPending = videoPending = true;
                    state = StreamState.PREPARE;
                }
                break;
            case MSG_STREAM_PAUSE:
                if (state == StreamState.START) {
                    if (audioEnabled) audioRecorder.pause();
                    if (videoEnabled) videoRecorder.pauseRecording();
                    if (mainHandler != null) {
                        mainHandler.obtainMessage(MSG_RECORD_PAUSE).sendToTarget();
                    }
                    state = StreamState.PAUSE;
                }
                break;
            case MSG_STREAM_RESUME:
                if (state == StreamState.PAUSE) {
                    if (audioEnabled) audioRecorder.resume();
                    if (videoEnabled) videoRecorder.resumeRecording();
                    if (mainHandler != null) {
                        mainHandler.obtainMessage(MSG_RECORD_RESUME).sendToTarget();
                    }
                    state = StreamState.START;
                }
                break;
            // Pending messages on both handlers are dropped and the thread's looper is quit. With
            // the state back at INIT and the handlers set to null, no later start is accepted and
            // later format changes post no notification.
            case MSG_STREAM_DEINIT:
                if (streamHandler != null) {
                    streamHandler.removeCallbacksAndMessages(null);
                    streamHandler = null;
                }
                if (mainHandler != null) {
                    mainHandler.removeCallbacksAndMessages(null);
                    mainHandler = null;
                }
                if (streamThread != null) {
                    streamThread.quit();
                    streamThread = null;
                }
                state = StreamState.INIT;
                break;
            // These notification codes arrive through mainHandler, so the listener calls below run
            // on the main thread.
            case MSG_RECORD_START:
                if (recordListener != null) recordListener.onStart();
                break;
            case MSG_RECORD_STOP:
                if (recordListener != null) recordListener.onStop();
                break;
            case MSG_RECORD_PAUSE:
                if (recordListener != null) recordListener.onPause();
                break;
            case MSG_RECORD_RESUME:
                if (recordListener != null) recordListener.onResume();
                break;
            case MSG_RECORD_FIRST_AUDIO_FRAME:
                if (recordListener != null) recordListener.onFirstAudio();
                break;
            case MSG_RECORD_FIRST_VIDEO_FRAME:
                if (recordListener != null) recordListener.onFirstVideo();
                break;
            case MSG_RECORD_AUDIO_FORMAT_CHANGE:
                if (recordListener != null) recordListener.onAudioFormat();
                break;
            case MSG_RECORD_VIDEO_FORMAT_CHANGE:
                if (recordListener != null) recordListener.onVideoFormat();
                break;
            default:
                break;
        }
        // Returning false lets Handler.handleMessage run afterwards; the plain Handlers built here
        // add nothing there.
        return false;
    }

    /**
     * Audio encoder format changes go to the processor first, then to the listener as a
     * main-thread notification.
     */
    @Override public void onFormatChange(MediaFormat mediaFormat) {
        LFLog.w(LOG_TAG, "Audio format change");
        if (processor != null) processor.onAudioFormatChange(mediaFormat);
        if (mainHandler != null) {
            mainHandler.obtainMessage(MSG_RECORD_AUDIO_FORMAT_CHANGE).sendToTarget();
        }
    }

    /**
     * True only for a non-empty buffer that is not codec configuration data. For example, size
     * 4096 with flags 0 gives true, while size 0, or a buffer with BUFFER_FLAG_CODEC_CONFIG set,
     * gives false.
     */
    public final boolean isWritableFrame(MediaCodec.BufferInfo frameBuffer) {
        return frameBuffer.size != 0
                && (frameBuffer.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0;
    }

    @Override public void onVideoFormatChange(MediaFormat mediaFormat) {
        LFLog.w(LOG_TAG, "Video format change");
        if (processor != null) processor.onVideoFormatChange(mediaFormat);
        if (mainHandler != null) {
            mainHandler.obtainMessage(MSG_RECORD_VIDEO_FORMAT_CHANGE).sendToTarget();
        }
    }

    /**
     * INIT is held while the constructor runs and again after deinit. PREPARE means idle and ready
     * to start; START and PAUSE mean a recording is in progress.
     */
    public enum StreamState {
        INIT, PREPARE, START, PAUSE
    }
}
