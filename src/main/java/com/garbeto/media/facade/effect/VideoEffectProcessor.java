/*
 * Configures and runs one export of a video with speed, repeat, reverse, filter, sticker, audio
 * and title effects. Setters fill public fields, and process picks one engine:
 * Mp4ReverseTranscoder for reverse, VideoTransformer for a speed or repeat change alone or an
 * audio-only change, and Mp4Transcoder for the rest. Engines write to tempPath. Their finish
 * callbacks copy that file to destPath with metadata, delete the temp file and report destPath,
 * while error and interrupt callbacks report to effectListener. setDestPath must run before
 * process, because tempPath comes only from it.
 */
package com.garbeto.media.facade.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.garbeto.media.constant.FilterType;
import com.garbeto.media.shortvideo.reverse.Mp4ReverseTranscoder;
import com.garbeto.media.utils.FileUtil;

import h.g.util.TextUtil;
import h.n.a.i.data.JsonCollector;
import app.stats.event.StatsEvent;
import app.media.util.StatsEventFactory;
import app.media.base.RecordBase;
import app.effect.filter.EffectSegment;
import app.effect.filter.FilterList;
import app.audio.compose.VideoTransformer;
import audio.transcode.Mp4Transcoder;
import app.mp4.editor.Mp4MetadataWriter;
import gl.render.BitmapRenderer;

import java.io.File;
import java.io.IOException;

public class VideoEffectProcessor {

    public EffectProcessorListener effectListener;

    /**
     * Set only by setDestPath, as destPath plus ".tmp".
     */
    public String tempPath;
    //mp4编码信息
    public int maxBitrate = 4000;
    /**
     * The size limits reach only the Mp4Transcoder path through setSize.
     */
    public int maxWidth = 360;
    public int maxHeight = 640;
    //播放速率效果
    public SlowEffect slowEffect = null;
    public RepeatEffect repeatEffect = null;
    //滤镜效果
    public Bitmap filterBitmap;
    public FilterType filterType = FilterType.NONE;
    //贴图和用到的控件
    public Bitmap pasterBitmap;
    public BitmapRenderer pasterDrawer;
    //音效
    public EffectSegment bgMusic;
    /**
     * volume goes to the engines as is. musicVolume becomes the intensity of the bgMusic segment.
     */
    public float volume = 1.0f;
    public float musicVolume = 1.0f;
    //倒放
    public boolean reverse;
    //特效列表
    public FilterList filterEffectList = new FilterList();
    /**
     * filterEffectList is never null by default, but it reaches an engine only when this flag is
     * set, and only setFilterEffectList sets it.
     */
    public boolean hasFilterEffectList;
    //片尾
    public boolean hasTitleAppend = false;
    public Bitmap titleBitmap;
    public int titleColor;
    //移动贴纸
    public RecordBase movingStick;

    public String sourcePath;
    public String destPath;
    public Context context;

    public VideoTransformer mediaProcessor;
    /**
     * Callbacks for the VideoTransformer paths. Failure and interruption delete the destination
     * file before notifying the listener.
     */
    public VideoTransformer.TransformCallback mediaListener = new VideoTransformer.TransformCallback() {
        @Override
        public void onFailed() {
            deleteDestFile(VideoEffectProcessor.this);
            if (effectListener != null) {
                effectListener.onError();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (effectListener != null) {
                effectListener.onProgress(progress);
            }
        }

        @Override
        public void onInterrupted() {
            deleteDestFile(VideoEffectProcessor.this);
            if (effectListener != null) {
                effectListener.onInterrupted();
            }
        }

        @Override
        public void onFinished() {
            // Metadata must be written before the temp file is deleted, because addMetadata reads
            // from tempPath.
            addMetadata(tempPath, destPath);
            FileUtil.deleteAllFiles(new File(tempPath));
            if (effectListener != null) {
                effectListener.onFinished(destPath);
            }
        }
    };

    public Mp4ReverseTranscoder reverseTranscoder;
    /**
     * Callbacks for the reverse path. They follow the same delete-then-notify and
     * metadata-then-cleanup order as mediaListener.
     */
    public Mp4ReverseTranscoder.OnTranscodeListener transcodeListener = new Mp4ReverseTranscoder.OnTranscodeListener() {
        @Override
        public void onProgress(int progress) {
            if (effectListener != null) {
                effectListener.onProgress(progress);
            }
        }

        @Override
        public void onInterrupted() {
            deleteDestFile(VideoEffectProcessor.this);
            if (effectListener != null) {
                effectListener.onInterrupted();
            }
        }

        @Override
        public void onError() {
            deleteDestFile(VideoEffectProcessor.this);
            if (effectListener != null) {
                effectListener.onError();
            }
        }

        @Override
        public void onFinished() {
            addMetadata(tempPath, destPath);
            FileUtil.deleteAllFiles(new File(tempPath));
            if (effectListener != null) {
                effectListener.onFinished(destPath);
            }
        }
    };

    public Mp4Transcoder transcoder;
    /**
     * Callbacks for the Mp4Transcoder path. Finishing follows the same metadata-then-cleanup
     * order.
     */
    public Mp4Transcoder.TranscodeListener encodeListener = new Mp4Transcoder.TranscodeListener() {
        @Override
        public void onFinished() {
            addMetadata(tempPath, destPath);
            FileUtil.deleteAllFiles(new File(tempPath));
            if (effectListener != null) {
                effectListener.onFinished(destPath);
            }
        }

        @Override
        public void onInterrupted() {
            if (effectListener != null) {
                effectListener.onInterrupted();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (effectListener != null) {
                effectListener.onProgress(progress);
            }
        }
    };

    public VideoEffectProcessor(Context context) {
        this.context = context;
    }

    /**
     * Serialises the JsonCollector data, Base64-encodes it and writes it into outPath as the
     * description of the MP4 copied from inPath. If any step throws, outPath is replaced by a
     * plain copy of inPath, so an output still exists without metadata, and a stats event carrying
     * the stack trace is sent.
     */
    public final void addMetadata(String inPath, String outPath) {
        Mp4MetadataWriter metadataWriter = new Mp4MetadataWriter();
        try {
            String data = JsonCollector.getInstance().data.toString();
            String encoded = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);
            metadataWriter.saveWithDescription(context, inPath, outPath, encoded);
        } catch (Exception e) {
            File inFile = new File(inPath);
            File outFile = new File(outPath);
            outFile.delete();
            FileUtil.copyFile(inFile, outFile);
            Log.getStackTraceString(e);
            StatsEvent statsEvent = StatsEventFactory.getInstance().createEvent();
            Object[] eventArgs = {"action", "add_metadata", "message", Log.getStackTraceString(e)};
            statsEvent.putAll(eventArgs);
            statsEvent.send();
        }
    }

    /**
     * Stops whichever engines have been created. VideoTransformer has no stop call here, so its
     * running thread is flagged as interrupted instead.
     */
    public void cancel() {
        if (reverseTranscoder != null) {
            reverseTranscoder.stop();
        }
        if (transcoder != null) {
            transcoder.stop();
        }
        if (mediaProcessor != null) {
            VideoTransformer.TransformThread t = mediaProcessor.transformThread;
            if (t != null) {
                t.interrupted = true;
            }
        }
    }

    /**
     * With an empty or null sourcePath, it reports onError and starts nothing. For the reverse and
     * Mp4Transcoder paths, prepare must return 10000 before start and onStart run. Any other code
     * reports onError.
     */
    public void process() throws IOException {
        if (TextUtils.isEmpty(sourcePath)) {
            if (effectListener != null) {
                effectListener.onError();
            }
            return;
        }
        if (reverse) {
            reverseTranscoder = new Mp4ReverseTranscoder(context);
            reverseTranscoder.setPath(sourcePath, tempPath);
            reverseTranscoder.setBitrate(maxBitrate);
            reverseTranscoder.setListener(transcodeListener);
            reverseTranscoder.setFilterBtm(filterBitmap);
            reverseTranscoder.setPasterDrawer(pasterDrawer);
            reverseTranscoder.setBgMusic(bgMusic);
            reverseTranscoder.setVolume(volume);
            if (hasFilterEffectList) {
                reverseTranscoder.setFilterEffectList(filterEffectList);
            }
            reverseTranscoder.setMovingStick(movingStick);
            int errorCode = reverseTranscoder.prepare();
            if (errorCode == 10000) {
                reverseTranscoder.start();
                if (effectListener != null) {
                    effectListener.onStart();
                }
            } else {
                if (effectListener != null) {
                    effectListener.onError();
                }
            }
        } else {
            // The "plain" case: no filter, effect list, paster, music, sticker or title, and
            // volume exactly 1.0. Only a speed or repeat change can remain, and slowEffect wins if
            // both are set.
            if (filterType == FilterType.NONE
                    && !hasFilterEffectList
                    && pasterBitmap == null
                    && bgMusic == null
                    && volume == 1.0f
                    && movingStick == null
                    && !hasTitleAppend) {
                if (slowEffect != null) {
                    //修改播放速度
                    mediaProcessor = new VideoTransformer(context, sourcePath, tempPath);
                    mediaProcessor.setSlowEffect(slowEffect);
                    mediaProcessor.callback = mediaListener;
                    mediaProcessor.start();
                    if (effectListener != null) {
                        effectListener.onStart();
                    }
                } else if (repeatEffect != null) {
                    mediaProcessor = new VideoTransformer(context, sourcePath, tempPath);
                    mediaProcessor.setRepeatEffect(repeatEffect);
                    mediaProcessor.callback = mediaListener;
                    mediaProcessor.start();
                    if (effectListener != null) {
                        effectListener.onStart();
                    }
                } else {
                    // With no effect at all, the source is copied straight to destPath with
                    // metadata. onFinished fires at once, without onStart and without any temp
                    // file.
                    addMetadata(sourcePath, destPath);
                    if (effectListener != null) {
                        effectListener.onFinished(destPath);
                    }
                }
            } else {
                // Reached when at least one visual or audio option is set. An audio-only change,
                // such as volume 0.5 with nothing else, goes to VideoTransformer. Any other mix,
                // including audio combined with a speed or repeat change, falls through to
                // Mp4Transcoder.
                boolean success = false;
                //如果只是添加了背景音效和音量
                if (filterType == FilterType.NONE
                        && pasterBitmap == null
                        && slowEffect == null
                        && !reverse
                        && repeatEffect == null
                        && (bgMusic != null || volume != 1.0f)
                        && !hasFilterEffectList
                        && movingStick == null
                        && !hasTitleAppend) {
                    mediaProcessor = new VideoTransformer(context, sourcePath, tempPath);
                    mediaProcessor.callback = mediaListener;
                    mediaProcessor.bgMusic = bgMusic;
                    mediaProcessor.volume = volume;
                    mediaProcessor.start();
                    if (effectListener != null) {
                        effectListener.onStart();
                    }
                    success = true;
                }
                //如果有其他任意参数变量，则采用转码器处理
                if (!success) {
                    // Every option is forwarded, including null ones. The effect list and title
                    // settings are forwarded only when their flags are set.
                    transcoder = new Mp4Transcoder(context);
                    transcoder.setPaths(sourcePath, tempPath);
                    transcoder.setBitrate(maxBitrate);
                    transcoder.setListener(encodeListener);
                    transcoder.overlayBitmap = filterBitmap;
                    transcoder.watermark = pasterDrawer;
                    transcoder.setSize(maxWidth, maxHeight);
                    transcoder.setSpeedConfig(bgMusic);
                    transcoder.volume = volume;
                    transcoder.setSlowEffect(slowEffect);
                    transcoder.setRepeatEffect(repeatEffect);
                    if (hasFilterEffectList) {
                        transcoder.setTimeMap(filterEffectList);
                    }
                    transcoder.setFilter(movingStick);
                    if (hasTitleAppend) {
                        // titleColor holds whatever was passed as cropBottom to
                        // setTitleAppendBitmap.
                        transcoder.titleColor = titleColor;
                        transcoder.overlayEnabled = true;
                        transcoder.overlayFrame = titleBitmap;
                    }
                    int errorCode = transcoder.prepare();
                    if (errorCode == 10000) {
                        transcoder.start();
                        if (effectListener != null) {
                            effectListener.onStart();
                        }
                    } else {
                        if (effectListener != null) {
                            effectListener.onError();
                        }
                    }
                }
            }
        }
    }

    public interface EffectProcessorListener {

        void onStart();

        void onProgress(int percent);

        void onError();

        void onInterrupted();

        void onFinished(String path);
    }

    /**
     * Does nothing when destPath is null or empty, or when the file does not exist. The result of
     * delete is ignored.
     */
    public static void deleteDestFile(VideoEffectProcessor processor) {
        if (!TextUtils.isEmpty(processor.destPath)) {
            File file = new File(processor.destPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * A null name leaves any existing bgMusic in place rather than clearing it. Intensity takes
     * the current musicVolume, and setMusicVolume updates it later, so the two setters can be
     * called in either order.
     */
    public void setBgMusic(String bgMusicStr, long startTime, long endTime) {
        if (bgMusicStr != null) {
            bgMusic = new EffectSegment();
            bgMusic.name = bgMusicStr;
            bgMusic.startTime = startTime;
            bgMusic.endTime = endTime;
            bgMusic.intensity = musicVolume;
        }
    }

    /**
     * Example: "out.mp4" gives tempPath "out.mp4.tmp".
     */
    public void setDestPath(String destPath) {
        this.destPath = destPath;
        this.tempPath = TextUtil.concatString(destPath, ".tmp");// 在视频转码过程中将临时写入路径
    }

    public synchronized void setFilterEffectList(FilterList list) {
        this.filterEffectList = list;
        hasFilterEffectList = true;
    }

    /**
     * Null counts as NONE. Any other type loads its overlay bitmap from assets through context,
     * and NONE clears the bitmap.
     */
    public void setFilterType(FilterType type) {
        if (type == null) {
            type = FilterType.NONE;
        }
        filterType = type;
        filterBitmap = type != FilterType.NONE ? FileUtil.getImageFromAssetsFile(context, type.getPath()) : null;
    }

    public void setListener(EffectProcessorListener l) {
        effectListener = l;
    }

    public void setMaxBitrate(int bitrate) {
        maxBitrate = bitrate;
    }

    public void setMaxSize(int maxW, int maxH) {
        maxWidth = maxW;
        maxHeight = maxH;
    }

    public void setMovingStick(RecordBase filter) {
        movingStick = filter;
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;
        if (bgMusic != null) {
            bgMusic.intensity = volume;
        }
    }

    public void setNoneEffect() {
        reverse = false;
        slowEffect = null;
        repeatEffect = null;
    }

    public void setPaster(Bitmap bitmap) {
        setPaster(bitmap, false);
    }

    /**
     * Each non-null bitmap gets a new BitmapRenderer, while null clears both the bitmap and the
     * renderer.
     */
    public void setPaster(Bitmap bitmap, boolean flip) {
        pasterBitmap = bitmap;
        if (pasterBitmap != null) {
            pasterDrawer = new BitmapRenderer();
            pasterDrawer.setBitmap(bitmap, flip);
        } else {
            pasterDrawer = null;
        }
    }

    /**
     * Repeat, slow and reverse exclude one another: setting one clears the other two. A null
     * effect is ignored instead of clearing the current one, so setNoneEffect is the way to drop
     * all three.
     */
    public void setRepeatEffect(RepeatEffect effect) {
        if (effect != null) {
            repeatEffect = effect;
            slowEffect = null;
            reverse = false;
        }
    }

    public void setReverseEffect() {
        reverse = true;
        slowEffect = null;
        repeatEffect = null;
    }

    public void setSlowEffect(SlowEffect effect) {
        if (effect != null) {
            slowEffect = effect;
            repeatEffect = null;
            reverse = false;
        }
    }

    public void setSourcePath(String srcPath) {
        sourcePath = srcPath;
    }

    /**
     * Nothing in this class sets hasTitleAppend back to false. cropBottom is stored in titleColor
     * and sent to the transcoder under that name.
     */
    public void setTitleAppendBitmap(Bitmap titleBitmap, int cropBottom) {
        titleColor = cropBottom;
        hasTitleAppend = true;
        this.titleBitmap = titleBitmap;
    }

    public void setVolume(float value) {
        volume = value;
    }
}
