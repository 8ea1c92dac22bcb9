/*
 * Records a short video as a series of clip files and then joins them into one file. Each
 * startRecord sends the camera pipeline to a new clip file. The record listener keeps that clip in
 * clips, or deletes it when no frame arrived. The processor listener adds the live clip time to
 * totalClipTime to advance duration, and posts min, max and time callbacks to the main thread.
 * combine() joins the kept clips with VideoCombiner. When music or a duet without recorded audio
 * was used, the combine listener then remuxes the joined video with a separate audio file through
 * Mp4Muxer. Configuration setters must run before the first startRecord, because init runs only
 * while clips is empty.
 */
package com.garbeto.media.facade.record;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.configuration.VideoConfiguration;
import com.garbeto.media.constant.FilterType;
import com.garbeto.media.controller.IRecordListener;
import com.garbeto.media.controller.SimpleRecordListener;
import com.garbeto.media.processor.Mp4Processor;
import com.garbeto.media.shortvideo.audio.AudioSpeedPlayer;
import com.garbeto.media.shortvideo.combine.VideoCombiner;
import com.garbeto.media.utils.FileUtil;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;
import com.garbeto.media.utils.WeakHandler;

import app.audio.AudioCaptureThread;
import app.audio.AudioSource;
import app.mp4.model.CameraManager;
import app.mp4.model.Options;
import app.media.player2.PlayerListener;
import app.audio.compose.Mp4Muxer;
import audio.transcode.AudioTransformer;
import app.record.AudioRecorder;
import app.record.VideoAudioRecordController;
import app.record.VideoRecorder;
import app.render.AudioController;
import app.render.AudioPlayTask;
import app.render.FrameRenderer;
import app.render.GlRenderer;
import app.render.PreviewRenderer;
import app.render.RenderHandler;
import app.media.record.CameraRecorder;
import app.media.record.RecordInfo;
import app.media.record.RecordMarker;
import app.media.record.RecordMode;
import app.media.record.ResetTask;
import app.media.state.MediaState;
import app.preset.AppConfig;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ShortVideoController {

    /**
     * Recording error codes handed to listener.onRecordError. Codes 11 to 14 go to onCombineError,
     * and combine() also forwards any nonzero code returned by VideoCombiner.prepare(), so that
     * callback can receive other values too.
     */
    public static final int FILE_CREATE_ERROR = 7;
    public static final int FILE_SIZE_ERROR = 6;
    public static final int FILE_PATH_ERROR = 5;
    public static final int AUDIO_PLAYER_ERROR = 4;
    public static final int RECORD_CAMERA_ERROR = 1;
    public static final int RECORD_AUDIO_ERROR = 2;
    public static final int RECORD_VERSION_ERROR = 3;

    public static final int COMBINE_INPUT_ERROR = 11;
    public static final int COMBINE_OUTPUT_ERROR = 12;
    public static final int COMBINE_MUXER_ERROR = 13;
    public static final int COMBINE_MIX_ERROR = 14;

    public static final int RECORD_REACH_MAX = 21;
    public static final int DUET_VIDEO_ERROR = 22;

    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes.
     */
    public static final int FILE_LIMIT_SIZE = 50 * 1024 * 1024;
    /**
     * startRecord compares its storage result with this value to decide whether to report an
     * error.
     */
    public static final int FILE_NO_ERROR = 0;

    public RenderCameraView renderCameraView;
    public CameraRecorder cameraController;
    public Context context;
    /**
     * Kept clips in recording order. combine() joins them in this order, and deleteLastClip
     * removes from the tail.
     */
    public LinkedList<RecordInfo> clips;
    /**
     * The clip being recorded. recordListener.onStop and onError read its name, and onStop writes
     * its duration.
     */
    public RecordInfo currentClip;
    /**
     * Sum of the durations of the clips in clips. onUpdate adds the live clip time to it, and
     * deleteLastClip subtracts a removed clip's duration.
     */
    public long totalClipTime;

    /**
     * Set from the result of cameraController.startRecord and cleared only in
     * recordListener.onStop. deleteLastClip refuses to run while it is true.
     */
    public boolean recording;

    public Mp4Processor mp4Processor;

    public VideoCombiner videoCombiner;
    public Mp4Muxer transformer;

    public ShortVideoListener listener;
    public WeakHandler handler;

    /**
     * Only deleted in release; nothing in this class assigns it.
     */
    public String tempFilePath = null;
    /**
     * Output of the clip join. Each combine() deletes the previous file first, and a cancelled
     * join or a failed remux deletes it.
     */
    public String combinedPath;
    /**
     * Third path handed to Mp4Muxer. It is deleted and recreated for each remux, and deleted again
     * when the remux fails.
     */
    public String tempVideoPath;

    /**
     * Background music path. When it is non-empty, startRecord drives video timing from the music
     * player, and the record, stop and pause paths control playback.
     */
    public String audioSource;

    public AudioSpeedPlayer audioPlayer;
    public float speed = 1.0f;
    /**
     * Largest recorded time seen, checked against minTime and maxTime. onUpdate only raises it,
     * music completion forces it to maxTime, and deleteLastClip lowers it by the removed clip's
     * duration.
     */
    public long duration;
    /**
     * init overwrites this default of 60,000 with configuredMaxTime, which stays 0 until
     * setMaxTime is called. So setMaxTime must come before the first clip, or every progress
     * update also posts reachMax.
     */
    public long maxTime = 60 * 1000;
    public long minTime;
    public long configuredMaxTime;

    /**
     * Position passed to seekTo when onStart starts the music player, rather than resuming it.
     */
    public long audioStartTime = 0;
    /**
     * When true, combine() takes only the video from the clips, and the combine listener remuxes
     * the result with the music track.
     */
    public boolean recordWithAudio = false;
    /**
     * When true, init deletes and recreates the transcoded music file. release sets it back to
     * true.
     */
    public boolean rebuildAacFile = true;

    /**
     * 已经停止预览了， 录制结束/取消停止预览
     */
    public boolean previewStopped = false;

    /**
     * 是否循环播放音乐
     */
    public boolean looping = false;

    /**
     * 为真时，片段全部删除后会从头播放背景音乐
     */
    public boolean autoPlayBgMusicWhenNoClip = false;

    public String duetVideoSource;
    /**
     * With a duet source, decides whether the clips' own audio is kept (true) or replaced by the
     * duet or music audio in a remux (false).
     */
    public boolean recordAudioOnDuet;

    /**
     * File the music is transcoded into. It is recreated by init when rebuildAacFile is set, and
     * deleted by release.
     */
    public String aacFilePath;
    /**
     * Last non-matching source given to setAudioSource. It is compared there and in onPause to
     * decide whether to pause the player.
     */
    public String lastAudioSource;

    /**
     * Initialised non-null, so the null check in onPause passes unless this field is reassigned.
     */
    public MediaState stickerMusicPlayer = new MediaState() {
    };

    /**
     * The same recordListener is given to both the camera recorder and its pipeline, and the
     * processor is shared with the pipeline so its time updates reach processorListener. The
     * handler uses the main looper, so every posted listener callback runs on the UI thread.
     * Looping is applied here while it is still false; setLooping only takes effect when init
     * configures the player again.
     */
    public ShortVideoController(final Context context) {
        this.context = context;
        cameraController = new CameraRecorder();
        cameraController.init(context);
        cameraController.recordListener = recordListener;
        cameraController.pipeline.recordListener = recordListener;

        mp4Processor = new Mp4Processor();
        mp4Processor.setUpdateListener(processorListener);
        cameraController.pipeline.processor = mp4Processor;

        clips = new LinkedList<>();

        audioPlayer = new AudioSpeedPlayer();
        audioPlayer.setLooping(looping);

        videoCombiner = new VideoCombiner();
        handler = new WeakHandler(Looper.getMainLooper());
    }

    /**
     * Registered on the player by init. When the music ends, the recording counts as full:
     * duration is forced to maxTime so reachMax() returns true, and reachMax is posted to the main
     * thread.
     */
    public AudioSpeedPlayer.OnPlayerCompleteListener audioCompleteListener
            = new AudioSpeedPlayer.OnPlayerCompleteListener() {
        @Override
        public void onComplete() {
            ShortVideoController.this.duration = maxTime;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.reachMax();
                    }
                }
            });

        }
    };

    /**
     * Runs when the clip join ends. A cancelled join deletes its partial output and reports
     * nothing. Otherwise the joined file is either final or is remuxed with separate audio.
     */
    public VideoCombiner.OnVideoCombineListener combineListener = new VideoCombiner.OnVideoCombineListener() {
        @Override
        public void onFinish(boolean cancelled, long time) {
            if (cancelled) {
                FileUtil.deleteFileByPath(combinedPath);
                return;
            }

            // Exactly the negation of the test combine() uses to drop the clips' audio. When that
            // audio was kept, the joined file is the result. For example, a duet with
            // recordAudioOnDuet false fails this test and is remuxed.
            if (!recordWithAudio && (TextUtils.isEmpty(duetVideoSource) || recordAudioOnDuet)) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (listener != null) {
                            listener.onCombineStop(combinedPath);
                        }
                    }
                });

            } else {

                FileUtil.deleteFileByPath(tempVideoPath);
                tempVideoPath = createVideoPath();
                // Unlike the other failure paths, this error is reported directly on whatever
                // thread calls onFinish, not posted through the handler.
                if (TextUtils.isEmpty(tempVideoPath)) {
                    if (listener != null) {
                        listener.onCombineError(COMBINE_MIX_ERROR);
                    }
                } else {
                    String audio;
                    // Without music, a duet supplies the audio from its own file. Otherwise the
                    // transcoded music file from the player is used.
                    if (TextUtils.isEmpty(audioSource) && !TextUtils.isEmpty(duetVideoSource)) {
                        audio = duetVideoSource;
                    } else {
                        audio = audioPlayer.getAacPath();
                    }
                    startTransform(audio);
                }

                // Set whenever the remux branch is taken, including when the temp path could not
                // be created.
                AppConfig.getInstance().params.put("audio-mixed", "1");
            }
        }
    };

    /**
     * Builds an Mp4Muxer that reads audio from audioPath and video from combinedPath, with
     * tempVideoPath as its third path. It then fills the muxer's fields directly, starts the audio
     * transformer and the video reader thread, and reports failures through
     * transformListener.onError.
     */
    public final void startTransform(String audioPath) {
        transformer = new Mp4Muxer(audioPath, combinedPath, tempVideoPath);

        // In duet render mode without recorded audio, stopped is set. Further down it selects the
        // audio file, not the joined video, as the source of the output duration.
        if (!TextUtils.isEmpty(duetVideoSource) && !recordAudioOnDuet &&
                (renderCameraView.getRenderMode() == RecordMode.DUET)) {
            transformer.stopped = true;
        }

        Mp4Muxer muxer = transformer;
        muxer.listener = transformListener;
        // A null path stops here. onError deletes the joined and temp files and posts
        // COMBINE_MIX_ERROR.
        if (muxer.inputPath == null || muxer.outputPath == null || muxer.tempPath == null) {
            LFLog.e("h.n.a.k.k.e", "start fail, path is null");
            if (muxer.listener != null) {
                muxer.listener.onError();
            }
            return;
        }

        // Extractor failures are only logged here. The check below then rejects a null extractor.
        try {
            muxer.audioExtractor = MediaUtil.createExtractor(muxer.inputPath);
            muxer.firstTrackIndex = MediaUtil.getAndSelectAudioTrackIndex(muxer.audioExtractor);
        } catch (Exception e) {
            LFLog.e("h.n.a.k.k.e", Log.getStackTraceString(e));
        }
        try {
            muxer.videoExtractor = MediaUtil.createExtractor(muxer.outputPath);
            muxer.secondTrackIndex = MediaUtil.getAndSelectVideoTrackIndex(muxer.videoExtractor);
        } catch (Exception e) {
            LFLog.e("h.n.a.k.k.e", Log.getStackTraceString(e));
        }

        // The remux fails only when an extractor is missing or both track indices are -1. A file
        // that lacks just one of the two tracks still goes ahead.
        if (muxer.audioExtractor == null || muxer.videoExtractor == null
                || (muxer.firstTrackIndex == -1 && muxer.secondTrackIndex == -1)) {
            LFLog.e("h.n.a.k.k.e", "transform video fail, no track");
            if (muxer.listener != null) {
                muxer.listener.onError();
            }
            return;
        }

        if (muxer.firstTrackIndex != -1) {
            muxer.audioEnabled = true;
        }
        if (muxer.secondTrackIndex != -1) {
            muxer.videoEnabled = true;
        }

        // in duet mode the length follows the audio file, otherwise the video file
        muxer.durationUs = readDurationMs(muxer.stopped ? muxer.inputPath : muxer.outputPath) * 1000L;

        // An audio format with an is-adts key or no csd-0 buffer is treated as ADTS, and only then
        // is the audio transformer told to decode.
        if (muxer.firstTrackIndex != -1) {
            MediaFormat trackFormat = muxer.audioExtractor.getTrackFormat(muxer.firstTrackIndex);
            ByteBuffer csd = trackFormat.getByteBuffer("csd-0");
            if (trackFormat.containsKey("is-adts") || csd == null) {
                muxer.isAdts = true;
            }
            muxer.audioSource = new AudioTransformer(muxer.audioExtractor, trackFormat);
            muxer.audioSource.setCutRange(0L, muxer.durationUs);
            muxer.audioSource.setListener(muxer.audioListener);
            muxer.audioSource.setNeedsDecode(muxer.isAdts);
            muxer.audioSource.start();
        } else {
            muxer.audioEnabled = false;
            muxer.audioDone = true;
        }

        // The video reader is created from the muxer instance and started last, after the audio
        // transformer is already running.
        muxer.reader = muxer.new ReaderThread(muxer.videoExtractor);
        Mp4Muxer.ReaderThread reader = muxer.reader;
        reader.callback = muxer.videoListener;
        reader.start();
    }

    /**
     * Reads the duration in milliseconds of a media file, 0 when the file is missing.
     */
    private static long readDurationMs(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        File file = new File(path);
        if (!file.exists()) {
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(file.getAbsolutePath());
        // the other values are only parsed, not used
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(width)) {
            Integer.parseInt(width);
        }
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(height)) {
            Integer.parseInt(height);
        }
        String durationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration value gives 0, which yields a zero cut range in startTransform.
        long durationMs = !TextUtils.isEmpty(durationText) ? Long.parseLong(durationText) : 0L;
        String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (!TextUtils.isEmpty(bitrate)) {
            Integer.parseInt(bitrate);
        }
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(rotation)) {
            Integer.parseInt(rotation);
        }
        // A failed release is only printed; the parsed duration is still returned.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return durationMs;
    }

    public CombineListener transformListener = new CombineListener();

    /** Told the remux progress; on failure deletes both files and reports COMBINE_MIX_ERROR. */
    public class CombineListener implements Mp4Muxer.ProgressListener {
        public final ShortVideoController owner = ShortVideoController.this;

        /**
         * Remux progress is not forwarded to the listener.
         */
        @Override
        public void onProgress(int progress) {

        }

        /**
         * The joined and temp files are deleted on the muxer's calling thread before the error is
         * posted. So by the time the listener sees COMBINE_MIX_ERROR, neither file exists.
         */
        @Override
        public void onError() {
            FileUtil.deleteFileByPath(combinedPath);
            FileUtil.deleteFileByPath(tempVideoPath);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onCombineError(COMBINE_MIX_ERROR);
                    }
                }
            });

        }
    }

    public IRecordListener recordListener = new SimpleRecordListener() {

        // This is set by the first video or audio frame and decides whether a stopped clip is
        // kept; it is cleared once that clip is stopped.
        public boolean hasData;

        // Music that is already playing is resumed. Otherwise the player starts and seeks to
        // audioStartTime, so each clip continues the music instead of restarting it.
        @Override
        public void onStart() {
            if (!TextUtils.isEmpty(audioSource)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.resume();
                } else {
                    audioPlayer.start();
                    audioPlayer.seekTo(audioStartTime);
                }
            }
            if (listener != null) {
                listener.onRecordStart();
            }
        }

        // A clip with no frame has its file deleted and is not counted. Otherwise its duration
        // comes from the processor and is added. For example, clips of 3,000 and 4,500 ms give
        // totalClipTime 7,500.
        @Override
        public void onStop() {
            if (!hasData) {
                FileUtil.deleteFileByPath(currentClip.name);
            } else {
                currentClip.duration = mp4Processor.getDuration();
                totalClipTime += currentClip.duration;
                clips.add(currentClip);
            }
            recording = false;
            if (listener != null) {
                listener.onRecordStop(hasData);
            }
            // Cleared after the listener call so the next clip starts with no data.
            hasData = false;
        }

        // The failed clip's file is deleted and the error code is forwarded; the clip never enters
        // clips.
        @Override
        public void onError(int error) {
            FileUtil.deleteFileByPath(currentClip.name);
            if (listener != null) {
                listener.onRecordError(error);
            }
        }

        @Override
        public void onFirstVideo() {
            hasData = true;
        }

        @Override
        public void onFirstAudio() {
            hasData = true;
        }
    };

    public PlayerListener duetFinishListener = new PlayerListener() {
    };

    /**
     * time is the elapsed time of the live clip. duration becomes the larger of itself and
     * totalClipTime + time: with totalClipTime 7,500 and time 2,000 it becomes 9,500. reachMin and
     * reachMax are posted on every update once their limit is met, so the listener gets them
     * repeatedly.
     */
    public Mp4Processor.UpdateListener processorListener = new Mp4Processor.UpdateListener() {
        @Override
        public void onUpdate(final long time) {

            if (ShortVideoController.this.duration < totalClipTime + time) {
                ShortVideoController.this.duration = totalClipTime + time;
            }

            if (ShortVideoController.this.duration >= minTime) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.reachMin();
                        }
                    }
                });
            }

            if (ShortVideoController.this.duration >= maxTime) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.reachMax();
                        }
                    }
                });
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onRecordTimeUpdate(time + totalClipTime);
                    }
                }
            });
        }
    };

    /**
     * 为真时init不再检查audioPlayer，只把播放位置重置到开头；
     * 设置了空的或不同的地址时重置为false
     */
    public boolean audioPrepared = false;

    /**
     * 地址为空或与上次不同时，标记audioPrepared=false
     */
    public void setAudioSource(String audioSource) {
        // Switching away from an earlier source pauses the player. For example, moving from "a" to
        // "b" pauses the player, and also clears audioPrepared so init sets "b" up again.
        if (!TextUtils.isEmpty(lastAudioSource) && !lastAudioSource.equals(audioSource)) {
            audioPlayer.pause();
        }
        if (TextUtils.isEmpty(audioSource) || !audioSource.equals(lastAudioSource)) {
            lastAudioSource = audioSource;
            audioPrepared = false;
        }
        this.audioSource = audioSource;
    }

    public void setAudioStartTime(long audioStartTime) {
        this.audioStartTime = audioStartTime;
    }

    public void setAutoPlayBgMusicWhenHasNoClip(boolean autoPlayBgMusicWhenNoClip) {
        this.autoPlayBgMusicWhenNoClip = autoPlayBgMusicWhenNoClip;
    }

    public void setRecordWithAudio(boolean recordWithAudio) {
        this.recordWithAudio = recordWithAudio;
    }

    public void setRebuildAacFile(boolean rebuildAacFile) {
        this.rebuildAacFile = rebuildAacFile;
    }

    public String getAudioSource() {
        return audioSource;
    }

    public void setAacFilePath(String aacFilePath) {
        this.aacFilePath = aacFilePath;
    }

    public String getAacFilePath() {
        return aacFilePath;
    }

    /**
     * Reaches the player only when init next configures it with audioPrepared false.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setDuetVideoSource(String duetVideoSource) {
        this.duetVideoSource = duetVideoSource;
    }

    public void setRecordAudioOnDuet(boolean recordAudioOndDuet) {
        this.recordAudioOnDuet = recordAudioOndDuet;
    }

    /**
     * Called by startRecord only for the first clip. With music it prepares the transcoded file
     * and the player, and it selects which streams the camera pipeline records. It returns false
     * after reporting FILE_CREATE_ERROR or AUDIO_PLAYER_ERROR.
     */
    public boolean init() {
        AppConfig.getInstance().init();
        if (!TextUtils.isEmpty(audioSource)) {
            // Any earlier transcoded file is deleted and a fresh one is created; a null result is
            // caught by the empty check below.
            if (rebuildAacFile) {
                FileUtil.deleteFileByPath(aacFilePath);
                File tempAudioFile = FileUtil.createLiteAudioFile(context);
                aacFilePath = tempAudioFile == null ? null : tempAudioFile.getAbsolutePath();
            }
            if (TextUtils.isEmpty(aacFilePath)) {
                if (listener != null) {
                    listener.onRecordError(FILE_CREATE_ERROR);
                }
                return false;
            }
            // A prepared player is only rewound. Otherwise it gets the source, transcode path,
            // recreate flag and looping, and must pass check() with result 0.
            if (audioPrepared) {
                audioPlayer.seekTo(0);
            } else {
                audioPlayer.setDataSource(audioSource);
                audioPlayer.setAacTempPath(aacFilePath);
                audioPlayer.setTranscode(true);
                audioPlayer.setRecreateFile(rebuildAacFile);
                audioPlayer.setLooping(looping);
                if (audioPlayer.check() != 0) {
                    if (listener != null) {
                        listener.onRecordError(AUDIO_PLAYER_ERROR);
                    }
                    return false;
                }
                audioPlayer.setOnCompleteListener(audioCompleteListener);
            }

            maxTime = configuredMaxTime;
        } else {
            maxTime = configuredMaxTime;
            // A duet without music passes false as the second flag, while every other path passes
            // true. The recordAudioOnDuet setting is not consulted here.
            if (!TextUtils.isEmpty(duetVideoSource)) {
                cameraController.setNeedVideoAudio(true, false);
                return true;
            }
        }
        cameraController.setNeedVideoAudio(true, true);
        return true;
    }

    /**
     * Records one new clip. The storage check and the output file come first; init runs only when
     * clips is empty, so music, max time and stream changes made between clips wait until every
     * clip is deleted. Speed and pitch are then applied to the recorders before the camera starts.
     */
    public void startRecord() {
        int err = FileUtil.hasLeastStorage() ? 0 : FILE_SIZE_ERROR;
        if (err != FILE_NO_ERROR) {
            if (listener != null) {
                listener.onRecordError(err);
            }
            return;
        }
        String videoDest = createVideoPath();
        if (TextUtils.isEmpty(videoDest)) {
            if (listener != null) {
                listener.onRecordError(FILE_CREATE_ERROR);
            }
            return;
        }
        boolean initSuc = clips.size() == 0;
        //只在片段数为0的情况下执行init
        if (initSuc && !init()) {
            return;
        }

        mp4Processor.setFilePath(videoDest);

        if (!TextUtils.isEmpty(audioSource)) {
            // The player runs at the inverse of the record speed, so speed 2 plays the music at
            // 0.5. The speed starts at 1 until setSpeed changes it.
            audioPlayer.setSpeed(1 / speed);
            // With music, the video recorder takes the player as its timing source and the
            // processor uses audio timestamps, so clip time follows the music position.
            cameraController.pipeline.videoRecorder.surfaceSource = audioPlayer;
            mp4Processor.setUseAudioPts(true);
        } else {
            cameraController.pipeline.videoRecorder.surfaceSource = null;
            mp4Processor.setUseAudioPts(false);
        }

        currentClip = new RecordInfo();
        currentClip.name = videoDest;

        // Speed is pushed to the audio recorder and to any live capture thread, and becomes the
        // video recorder's scale, each only when that stream is enabled.
        VideoAudioRecordController recordController = cameraController.pipeline;
        if (recordController.audioEnabled) {
            AudioRecorder audioRecorder = recordController.audioRecorder;
            audioRecorder.speed = speed;
            AudioCaptureThread captureThread = audioRecorder.captureThread;
            if (captureThread != null) {
                captureThread.setSpeed(speed);
            }
        }
        if (recordController.videoEnabled) {
            recordController.videoRecorder.scale = speed;
        }
        // recording takes the camera recorder's result, so a start that fails leaves it false.
        recording = cameraController.startRecord();
        previewStopped = false;
    }

    /**
     * Pauses music and restarts duet audio through the render handler, swallowing any exception
     * there, then releases the camera recorder. recording is not cleared here;
     * recordListener.onStop clears it.
     */
    public void stopRecord() {
        if (!TextUtils.isEmpty(audioSource)) {
            audioPlayer.pause();
        }

        FrameRenderer renderer = renderCameraView.getRenderer();
        if (renderer instanceof PreviewRenderer) {
            AudioController audioPlayer = ((PreviewRenderer) renderer).source;
            if (audioPlayer != null) {
                try {
                    if (audioPlayer.sourcePath != null) {
                        RenderHandler.getInstance().post(new AudioPlayTask(audioPlayer));
                    }
                } catch (Exception e) {

                }
            }
        }

        cameraController.release();
    }

    /**
     * Returns null when no file could be created; callers test for empty and report an error.
     */
    public final String createVideoPath() {
        File videoDest = FileUtil.createLiteVideoFile(context);
        return videoDest == null ? null : videoDest.getAbsolutePath();
    }

    /**
     * Joins the kept clips into a new combinedPath. An empty clip list or a failed file creation
     * reports COMBINE_INPUT_ERROR, and the result arrives through combineListener.
     */
    public void combine() {

        if (clips.size() == 0) {
            if (listener != null) {
                listener.onCombineError(COMBINE_INPUT_ERROR);
            }
            return;
        }

        LinkedList<String> inputPaths = new LinkedList<>();
        for (RecordInfo info : clips) {
            inputPaths.add(info.name);
        }

        FileUtil.deleteFileByPath(combinedPath);
        combinedPath = createVideoPath();
        if (TextUtils.isEmpty(combinedPath)) {
            if (listener != null) {
                listener.onCombineError(COMBINE_INPUT_ERROR);
            }
            return;
        }

        videoCombiner.setInputPaths(inputPaths);
        videoCombiner.setOutputPath(combinedPath);

        // The clips' audio is dropped when music was recorded or a duet replaces the audio. These
        // are the cases combineListener sends to the remux.
        if (recordWithAudio || (!TextUtils.isEmpty(duetVideoSource) && !recordAudioOnDuet)) {
            videoCombiner.copyVideoAudio(true, false);
        } else {
            videoCombiner.copyVideoAudio(true, true);
        }

        videoCombiner.setListener(combineListener);
        int combineCode = videoCombiner.prepare();
        if (combineCode == 0) {
            videoCombiner.combine();
        } else {
            if (listener != null) {
                listener.onCombineError(combineCode);
            }
        }
    }

    public void cancelCombine() {
        // A cancelled combine reports nothing to the listener; its partial combined file is
        // deleted by the next combine.
        videoCombiner.cancel();
        // Also sets the success flag on the remux reader, if a remux has started.
        if (transformer != null && transformer.reader != null) {
            transformer.reader.success = true;
        }
    }

    /**
     * Tears down in order. Pending main-thread callbacks are removed first so no listener call
     * arrives afterwards, then temp files are deleted and any join or remux is stopped. The
     * camera, wake lock and player are released next, and finally the kept clips are deleted.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        FileUtil.deleteFileByPath(aacFilePath);
        FileUtil.deleteFileByPath(tempFilePath);
        videoCombiner.cancel();
        if (transformer != null && transformer.reader != null) {
            transformer.reader.success = true;
        }
        previewStopped = true;
        cameraController.release();
        PowerManager.WakeLock wakeLock = cameraController.wakeLock;
        if (wakeLock != null && wakeLock.isHeld()) {
            cameraController.wakeLock.release();
        }
        cameraController.wakeLock = null;
        Handler recordHandler = cameraController.pipeline.streamHandler;
        if (recordHandler != null) {
            // Sends message code 5 to the pipeline's stream handler when one exists.
            recordHandler.obtainMessage(5).sendToTarget();
        }
        audioPlayer.release();

        rebuildAacFile = true;

        // Clips are deleted only when not recording. Each deleteLastClip updates the times and
        // fires reachZero when the last clip goes.
        if (!recording) {
            while (clips.size() > 0) {
                deleteLastClip();
            }
        }

        if (renderCameraView != null) {
            renderCameraView.pauseDuet();
        }
    }

    /**
     * Setting the current type again does nothing. NONE clears the lookup and, once the camera is
     * ready, enables the beauty lookup only if beauty is on. Any other type loads its lookup
     * bitmap from assets and disables the beauty lookup.
     */
    public void setFilterType(FilterType filterType) {
        if (filterType == cameraController.filterType) {
            return;
        }
        cameraController.filterType = filterType;
        if (cameraController.filterType == FilterType.NONE) {
            cameraController.cameraView.setLookup(null);
            if (!cameraController.isCameraReady()) {
                return;
            }
            cameraController.cameraView.setBeautyLookup(isBeautyOn());
        } else {
            Bitmap lookup = FileUtil.getImageFromAssetsFile(cameraController.context, filterType.getPath());
            cameraController.cameraView.setLookup(lookup);
            cameraController.cameraView.setBeautyLookup(false);
        }
    }

    public void setDefaultVividFilter(boolean vividEnable) {
        cameraController.onPrepared();
    }

    public boolean isBeautyOn() {
        return cameraController.cameraView.isBeautyEnabled();
    }

    /**
     * The beauty lookup is enabled only when no filter is set; turning beauty off leaves the
     * lookup flag as it was.
     */
    public void setBeauty(boolean beautyOn) {
        cameraController.cameraView.setBeauty(beautyOn);
        if (beautyOn) {
            cameraController.cameraView.setBeautyLookup(cameraController.filterType == FilterType.NONE);
        }
    }

    public void setIsTakeAdvancedBeauty(boolean isTakeAdvancedBeauty) {
        cameraController.cameraView.setIsTakeAdvancedBeauty(isTakeAdvancedBeauty);
    }

    /**
     * Stored on the audio recorder and also applied to the capture thread when one is running.
     */
    public void setPitchSemi(float pitchSemi) {
        AudioRecorder audioRecorder = cameraController.pipeline.audioRecorder;
        audioRecorder.pitch = pitchSemi;
        AudioCaptureThread captureThread = audioRecorder.captureThread;
        if (captureThread != null) {
            captureThread.setPitch(pitchSemi);
        }
    }

    /**
     * Read by startRecord, so it applies from the next clip.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /**
     * Only stored; init copies it into maxTime.
     */
    public void setMaxTime(long maxTime) {
        this.configuredMaxTime = maxTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setCameraListener(CameraListener cameraListener) {
        cameraController.cameraListener = cameraListener;
    }

    public void setListener(ShortVideoListener listener) {
        this.listener = listener;
    }

    public void setLowBeauty(boolean isLowBeauty) {
        cameraController.cameraView.setLowBeauty(isLowBeauty);
    }

    public void setCameraConfiguration(CameraConfiguration configuration) {
        cameraController.setCameraConfig(configuration);
    }

    public void setAudioConfiguration(AudioConfiguration configuration) {
        cameraController.audioConfiguration = configuration;
        cameraController.pipeline.setAudioConfig(configuration);
    }

    public void setAudioProvider(AudioSource audioProvider) {
        cameraController.filterConfig = audioProvider;
        cameraController.pipelineConfig.setSource(audioProvider);
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        cameraController.videoConfiguration = configuration;
        cameraController.pipeline.setVideoConfig(configuration);
    }

    /**
     * Kept on the camera recorder and handed to the renderer now when a view exists;
     * setRenderCameraView applies it to a later view.
     */
    public void setPaster(Bitmap lastFrame) {
        cameraController.lastFrame = lastFrame;
        RenderCameraView view = cameraController.cameraView;
        if (view != null) {
            ((GlRenderer) view.getRenderer()).setPaster(cameraController.lastFrame);
        }
    }

    /**
     * Binds the view to the camera recorder and video recorder and passes the video config to its
     * renderer. When the view already has a surface texture, the camera is closed and reopened on
     * it. A ResetTask is then posted on the recorder's handler.
     */
    public void setRenderCameraView(RenderCameraView view) {
        renderCameraView = view;
        cameraController.cameraView = view;
        ((GlRenderer) cameraController.cameraView.getRenderer()).setPaster(cameraController.lastFrame);
        VideoRecorder videoRecorder = cameraController.pipeline.videoRecorder;
        videoRecorder.renderer = cameraController.cameraView.getRenderer();
        ((GlRenderer) videoRecorder.renderer).setVideoConfig(videoRecorder.videoConfig);
        if (cameraController.cameraView.getSurfaceTexture() != null) {
            CameraManager.getInstance().stopPreview();
            CameraManager.getInstance().releaseCamera();
            cameraController.cameraOpened = false;
            LFLog.d("CameraHolder", "setRenderCameraView");
            cameraController.openCamera();
        }
        cameraController.cameraView.setSurfaceListener(cameraController.surfaceCallback);
        cameraController.handler.post(new ResetTask(cameraController));
        renderCameraView.setDuetFinishLister(duetFinishListener);
    }

    public void switchCamera() {
        cameraController.switchCamera();

    }

    public void switchTorch() {
        cameraController.toggleFlash();
    }

    public boolean isTorchOn() {
        return cameraController.isFlashOn();
    }

    public boolean reachMax() {
        return duration >= maxTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public boolean passedMin() {
        return duration >= minTime;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns a new list holding the same RecordInfo objects, so changes to the list do not affect
     * clips.
     */
    public List<RecordInfo> getCurrentVideoClips() {
        List<RecordInfo> clipList = new ArrayList<>();
        clipList.addAll(clips);
        return clipList;
    }

    /**
     * Removes the newest clip unless recording or empty, and deletes its file. With clips of 3,000
     * and 4,500 ms, duration 7,500 becomes 3,000. Removing the last clip fires reachZero, rewinds
     * a duet while preview runs, and may restart music from zero.
     */
    public boolean deleteLastClip() {
        if (recording) {
            return false;
        }
        if (clips.size() == 0) {
            return false;
        }
        RecordInfo clip = clips.removeLast();
        FileUtil.deleteFileByPath(clip.name);
        duration -= clip.duration;
        totalClipTime -= clip.duration;
        if (clips.size() == 0) {
            if (listener != null) {
                listener.reachZero();
            }
            if (renderCameraView != null && !previewStopped) {
                renderCameraView.rewindDuet();
            }
            if ((audioPrepared || autoPlayBgMusicWhenNoClip) && !TextUtils.isEmpty(audioSource)) {
                audioPlayer.resume();
                audioPlayer.seekTo(0);
                audioPlayer.start();
            }
        }

        if (!TextUtils.isEmpty(audioSource)) {
            if (clips.size() == 0) {
                audioPlayer.seekTo(0);
            } else {
                // The player position in microseconds is turned into milliseconds and moved back
                // by the removed clip. For example, 7,600,000 µs with a 4,500 ms clip seeks to
                // 3,100 ms.
                long seekTime = audioPlayer.getCurrentTimeUs() / 1000 - clip.duration;
                audioPlayer.seekTo(seekTime);
            }
        }
        return true;
    }

    /**
     * True only when camera info exists and its height field equals 1.
     */
    public boolean facingFront() {
        return getCameraData() != null && getCameraData().height == 1;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * The music is paused only while lastAudioSource matches the current source. The camera is
     * always closed.
     */
    public void onPause() {
        if (stickerMusicPlayer != null) {
            if (!TextUtils.isEmpty(lastAudioSource) && lastAudioSource.equals(audioSource)) {
                audioPlayer.pause();
            }
        }
        cameraController.closeCamera();
    }

    /**
     * The camera reopens only once its surface is ready and it is not already open.
     */
    public void onResume() {
        if (!cameraController.cameraOpened && cameraController.surfaceReady) {
            cameraController.openCamera();
        }
    }

    public boolean isRecordAudioOnDuet() {
        return recordAudioOnDuet;
    }

    public void mirror(boolean mirror) {
        RenderCameraView view = cameraController.cameraView;
        if (view != null) {
            view.startRender(mirror);
        }
    }

    public void mute(boolean mute) {
        cameraController.pipeline.audioRecorder.setMuted(mute);
    }

    /**
     * Appends saved clips and adds each duration to both duration and totalClipTime, so 2,000 and
     * 3,000 ms add 5,000. currentClip ends as the last clip. Because clips is then non-empty, the
     * next startRecord skips init.
     */
    public void restoreVideoClips(List<RecordInfo> clipList) {
        if (clipList != null) {
            for (int i = 0; i < clipList.size(); i++) {
                clips.add(clipList.get(i));
                duration += clipList.get(i).duration;
                totalClipTime += clipList.get(i).duration;
                currentClip = clipList.get(i);
            }
        }
    }

    public void setDuetVideoSpeed(float duetSpeed) {
        if (renderCameraView != null) {
            renderCameraView.setDuetSpeed(duetSpeed);
        }
    }

    public MediaState getStickerMusicPlayer() {
        return stickerMusicPlayer;
    }

    public Options getCameraData() {
        return cameraController.getCameraInfo();
    }

    /**
     * Only lastEV is stored on the camera recorder.
     */
    public void setBrightnessListener(long lastEV, RecordMarker brightListener) {
        cameraController.lastEV = lastEV;
    }
}
