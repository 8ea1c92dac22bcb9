/*
 * Mixes the audio track selected from a caller-supplied MediaExtractor with a background music
 * segment and re-encodes the result, reporting encoded samples, format changes and progress to a
 * TranscodeListener. After prepare() configures the main decoder and start() launches it, the
 * first decoder callback sets up a second decoder that writes the background segment into a
 * temporary PCM file. That callback then blocks until the second decoder's threads end. The
 * resampler's finished or error callback builds and starts the encoder, which opens the temporary
 * file. Each later decoded chunk is channel-converted, mixed with an equal-length read from that
 * file (reopened from its start when exhausted) and enqueued for encoding. Ready and started flags
 * stop each setup step from repeating although every decode callback calls them; a nested
 * PcmResampler converts 16-bit PCM rates by linear interpolation on its own.
 */
package app.audio.compose;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import app.media.audio.AudioDecodeListener;
import app.media.audio.AudioEncodeListener;
import app.media.audio.AudioEncoder;
import audio.transcode.AudioCutDecoder;
import app.effect.filter.EffectSegment;
import h.n.a.i.data.JsonCollector;
import app.audio.AudioMixer;
import com.garbeto.media.utils.FileUtil;
import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * TargetApi tells lint to check API use in this class against API 18 rather than the module's
 * minimum.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioComposerFile {
    private static final String TAG = "AudioComposerFile";

    public Context mContext;
    public MediaExtractor mExtractor;
    public MediaCodec mDecoder;
    public MediaFormat mTrackFormat;
    /**
     * Runs the main track's decode threads; created by start() and stopped by stop().
     */
    public AudioCutDecoder mDecodeThread;
    public EffectSegment mBgMusic;
    public int mAudioSampleRate;
    public int mAudioChannelCount;
    public TranscodeListener mListener;
    /**
     * Lifecycle state: INIT from the constructor, PREPARED or ERROR from prepare(), RUNNING from
     * start(), ERROR from any failed setup step, and INTERRUPT or FINISHED once the encoder
     * finishes.
     */
    public TranscodeState mState;
    /**
     * Both the main decode cut range end and the encode progress denominator use this value
     * multiplied by 1000.
     */
    public long mDurationUs;

    /**
     * Gain for the main track's samples in the mix; it is read once per decoded chunk, so a change
     * applies from the next chunk.
     */
    public float originalVolume = 1.0f;
    /**
     * Gain for the background samples in the mix, read per chunk like originalVolume.
     */
    public float bgmVolume = 1.0f;

    // resample
    public AudioResampler mResampler;
    /**
     * Set once prepareResampler() has configured the background decoder; after a failure it stays
     * false and the ERROR state stops further attempts.
     */
    public boolean mResamplerReady = false;
    /**
     * Path of the temporary PCM file that the background decoder writes and the mixer reads back.
     */
    public String mTempFilePath;
    /**
     * Stream over mTempFilePath read by the decode callback; null when the file was empty at
     * encoder start, in which case decoded chunks are encoded unmixed.
     */
    public FileInputStream mPcmInput;
    /**
     * Set by startResampler() once it has run, whether or not the background decoder actually
     * started, so that method runs at most once.
     */
    public boolean mDecoderReady = false;

    // encoder
    public MediaFormat mEncodeFormat;
    public MediaCodec mEncoderCodec;
    public AudioEncoder mEncoder;
    /**
     * Set only when the encoder codec was configured; prepareEncoder() returns early once it is
     * true.
     */
    public boolean mEncoderReady = false;
    /**
     * Guards startEncoder() so repeated callbacks create a single AudioEncoder.
     */
    public boolean mEncoderStarted = false;

    /**
     * Both the finished and error callbacks go on to build and start the encoder, so composition
     * proceeds even when the background track fails.
     */
    public AudioResampler.ResampleListener mResampleListener = new AudioResampler.ResampleListener() {

        @Override
        public void onResampleProgress(float progress) {
            LFLog.d(TAG, "resample progress:" + progress);
            if (null != mListener) {
                // 重采样屌用的进度百分比
                mListener.onProgress(progress / 2);
            }
        }

        @Override
        public void onResampleFinished() {
            LFLog.d(TAG, "resample finished.");
            prepareEncoder();
            startEncoder();
        }

        @Override
        public void onResampleError() {
            LFLog.e(TAG, "resample error.");
            // Same path as success: the encoder still starts, and if the temporary file is empty
            // startEncoder() leaves mPcmInput null so the main track is encoded without mixing.
            prepareEncoder();
            startEncoder();
        }

    };

    public AudioDecodeListener mDecodeListener = new AudioDecodeListener() {
        private long lastPresentationTimeUs; // FALG_EOS的presentationTimeUs需要使用最后一个的值。

        @Override
        public void onAudioDecode(ByteBuffer data, MediaCodec.BufferInfo info) {
            // These setup calls return early through their flags, so only the first callback
            // starts the background decoder; waitForThreads() then blocks this callback until that
            // decoder's input and output threads have ended.
            prepareResampler();
            startResampler();
            waitForThreads();
            // Until the resampler callback has built the encoder, decoded chunks are dropped here.
            if (null == mEncodeFormat || null == mEncoder) {
                return;
            }

            // Position and limit must be set before get() so only the info.size valid bytes are
            // copied.
            data.position(info.offset);
            data.limit(info.offset + info.size);
            byte[] decodeBuffer = new byte[info.size];
            data.get(decodeBuffer);

            // Converts the decoded 16-bit PCM from the track's channel count to the encoder's, so
            // the mix and the encoder see the same layout.
            byte[] outChunk = AudioMixer.convertPcm(decodeBuffer, mAudioChannelCount,
                                           16, mEncodeFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                                           16);

            // Holds as many background bytes as the converted chunk; readCount tracks how many
            // were filled.
            byte[] chunk = new byte[outChunk.length];
            int readCount = 0;
            try {
                if (null != mPcmInput) {
                    // Fills the whole buffer even across the file end, so one chunk can join the
                    // file's tail and head. Example: a 3000-byte file with 4096-byte chunks gives
                    // 3000 bytes, a reopen, then 1096 more.
                    while (true) {
                        int count = mPcmInput.read(chunk, readCount, chunk.length - readCount);
                        if (count == -1) {
                            mPcmInput.close();
                            File file = new File(mTempFilePath);
                            if (file.length() > 0) {
                                // 读到文件尾部后关闭流并重新打开，背景音乐较短时循环读取
                                mPcmInput = new FileInputStream(file);
                            }
                        } else {
                            readCount += count;
                            if (readCount >= chunk.length) {
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // An I/O failure ends the read early; whatever was already read is still mixed
                // below.
                LFLog.e(TAG, Log.getStackTraceString(e));
            }

            // TODO 混音时，是否也可以不改变音量情况下，快速判断 ？
            if (readCount > 0) {
                // Mixing covers the shorter length and the longer buffer's tail is copied after
                // it; the lengths differ only when the read above stopped early.
                int minLength = Math.min(outChunk.length, readCount);
                int maxLength = Math.max(outChunk.length, readCount);
                byte[] tempAudio = new byte[maxLength];
                float originVol = originalVolume;
                float bgmVol = bgmVolume;
                int s1, s2;
                byte[] d;
                // Each sample is two bytes, so pair s1 and s2 from both buffers is mixed with the
                // two volumes and written back through AudioMixer.toBytes.
                int short_b = 2;

                int i = 0;
                for (; i < minLength / short_b; i++) {
                    s1 = i * short_b;
                    s2 = s1 + 1;
                    d = AudioMixer.toBytes(AudioMixer.mixSample(outChunk[s1], outChunk[s2], chunk[s1], chunk[s2], originVol, bgmVol, AudioMixer.mixMode()),
                                     AudioMixer.mixMode());
                    tempAudio[s1] = d[0];
                    tempAudio[s2] = d[1];
                }

                // 填充剩余位置
                if (outChunk.length != readCount) {
                    // Turns the mixed sample count back into a byte offset. Example: readCount
                    // 1001 mixes 500 samples, so copying from outChunk resumes at byte 1000.
                    i = i * short_b;
                    if (outChunk.length > readCount) {
                        while (i < maxLength) {
                            tempAudio[i] = outChunk[i];
                            i++;
                        }
                    } else {
                        while (i < maxLength) {
                            tempAudio[i] = chunk[i];
                            i++;
                        }
                    }
                }
                outChunk = tempAudio;
            }

            ByteBuffer encodeData = ByteBuffer.allocate(outChunk.length);
            encodeData.position(0);
            encodeData.limit(outChunk.length);
            encodeData.put(outChunk);
            encodeData.flip();

            MediaCodec.BufferInfo encoderBufferInfo = new MediaCodec.BufferInfo();
            // Keeps the decoder's timestamp and flags, so an end-of-stream flag on a decoded chunk
            // reaches the encoder with it.
            encoderBufferInfo.set(0, outChunk.length, info.presentationTimeUs, info.flags);
            lastPresentationTimeUs = info.presentationTimeUs;
            mEncoder.enqueue(encodeData, encoderBufferInfo);
        }

        @Override
        public void onAudioFormatChanged(MediaFormat mediaFormat) {
            // Replaces the rates read in prepare(); the resampler and encoder are built from these
            // values, so a change affects them only if it arrives before their setup.
            mAudioSampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mAudioChannelCount = mediaFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            LFLog.d(TAG, "audio format changed:mAudioSampleRate=" + mAudioSampleRate + ", mAudioChannelCount=" + mAudioChannelCount);
            JsonCollector jsonCollector = JsonCollector.getInstance();
            // Records the new format as a diagnostic entry under the transcode key.
            jsonCollector.put(jsonCollector.params.get("key_desc_parent_transcode"), "compose-af-chg", mediaFormat.toString());

            // Same one-time setup as onAudioDecode, so whichever callback comes first starts the
            // background decoder and waits for it.
            prepareResampler();
            startResampler();
            waitForThreads();
        }

        @Override
        public void onDecodeFinished(boolean noMoreFrame) {
            LFLog.d(TAG, "audio decode finished.");
            // If the encoder was never built, no end-of-stream is sent.
            if (null == mEncoder) {
                return;
            }
            // A one-byte zero buffer carries the END_OF_STREAM flag at the last decoded timestamp,
            // ending the encoder's input.
            ByteBuffer encodeData = ByteBuffer.allocate(1);
            encodeData.position(0);
            encodeData.put((byte) 0);
            encodeData.flip();

            MediaCodec.BufferInfo encoderBufferInfo = new MediaCodec.BufferInfo();
            encoderBufferInfo.set(0, 1, lastPresentationTimeUs,
                                  MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            mEncoder.enqueue(encodeData, encoderBufferInfo);
        }
    };

    public AudioEncodeListener mEncodeListener = new AudioEncodeListener() {
        private long lastPresentationTimeUs;

        @Override
        public void onAudioEncode(ByteBuffer data, MediaCodec.BufferInfo info) {
            if (null != mListener) {
                // Forces increasing output timestamps: one earlier than the previous is moved 10
                // past it, e.g. last 500000 and incoming 480000 becomes 500010. This runs only
                // when a listener is set.
                if (info.presentationTimeUs < lastPresentationTimeUs) {
                    info.presentationTimeUs = lastPresentationTimeUs + 10;
                }
                lastPresentationTimeUs = info.presentationTimeUs;

                mListener.onSampleData(data, info);
                // 重采样已占50%
                float percent =
                    (float) info.presentationTimeUs / (mDurationUs * 1000 * 2) + 0.5f;
                LFLog.d(TAG, "onAudioEncode progress:" + percent);
                mListener.onProgress(percent);
            }
        }

        @Override
        public void onEncodeFinished(boolean isForce) {
            // stop() leaves mState unchanged; the final state is set only here.
            mState = isForce ? TranscodeState.INTERRUPT : TranscodeState.FINISHED;
            // Closes the background PCM stream so the temporary file is no longer held open.
            if (null != mPcmInput) {
                try {
                    mPcmInput.close();
                } catch (IOException e) {
                }
                mPcmInput = null;
            }
            if (null != mListener) {
                mListener.onFinished(isForce);
            }
            LFLog.d(TAG, "compose encode finished.");
        }

        @Override
        public void onAudioFormatChange(MediaFormat format) {
            LFLog.d(TAG, "compose encode onAudioFormatChange format:" + format);
            if (null != mListener) {
                mListener.onAudioFormatChange(format);
            }
        }
    };

    /**
     * Only stores its arguments; no codec work happens until prepare().
     */
    public AudioComposerFile(Context context, MediaExtractor extractor, EffectSegment bgMusic,
                             long duration) {
        mContext = context;
        mExtractor = extractor;
        mBgMusic = bgMusic;
        mDurationUs = duration;
        mState = TranscodeState.INIT;
    }

    /**
     * Selects the extractor's audio track, reads its rate and channel count and configures a
     * decoder for it; with no track or a codec failure it sets ERROR, which makes start() return
     * without work.
     */
    public void prepare() {
        LFLog.d(TAG, "Prepare.");
        int index = -1;
        try {
            index = MediaUtil.getAndSelectAudioTrackIndex(mExtractor);
        } catch (Exception e) {
            LFLog.e(TAG, Log.getStackTraceString(e));
        }
        if (index == -1) {
            LFLog.d(TAG, "prepareAudioDecoder fail, no track");
            mState = TranscodeState.ERROR;
            return;
        }

        mTrackFormat = mExtractor.getTrackFormat(index);
        mAudioSampleRate = mTrackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        mAudioChannelCount = mTrackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        String mime = MediaUtil.getMimeTypeFor(mTrackFormat);
        try {
            mDecoder = MediaCodec.createDecoderByType(mime);
            mDecoder.configure(mTrackFormat, null, null, 0);
            mState = TranscodeState.PREPARED;
        } catch (Exception e) {
            LFLog.e(TAG, Log.getStackTraceString(e));
            if (null != mDecoder) {
                mDecoder.release();
            }
            LFLog.d(TAG, "prepareAudioDecoder fail, can not init audio decode MediaCodec");
            mState = TranscodeState.ERROR;
        }
    }

    /**
     * Requires PREPARED; everything after this runs from decoder and encoder callbacks.
     */
    public void start() {
        LFLog.d(TAG, "Start. mDuration=" + mDurationUs + ", mBgMusic.startTime=" +
                    mBgMusic.startTime + ", mBgMusic.endTime=" + mBgMusic.endTime);

        if (mState != TranscodeState.PREPARED) {
            LFLog.d(TAG, "Composer haven't prepared before.");
            return;
        }

        mDecodeThread = new AudioCutDecoder(mDecoder, mExtractor);
        mDecodeThread.outputThread.listener = mDecodeListener;
        mDecodeThread.setCutRange(0, mDurationUs * 1000);
        // The main track plays once; the background music loops to fill the range.
        mDecodeThread.inputThread.loopPlayback = false;
        mDecodeThread.start();

        mState = TranscodeState.RUNNING;
    }

    /**
     * Only acts while RUNNING: closes the resampler's progress stream and stops its decoder, then
     * the main decoder, then stops the encoder with the force flag.
     */
    public void stop() {
        if (mState != TranscodeState.RUNNING) {
            return;
        }

        LFLog.d(TAG, "Audio compose stop.");
        // TODO 播放和合成使用同一套音频解码进程接口

        if (null != mResampler) {
            // Each part is checked for null because stop() may run before the background decoder
            // or encoder exists.
            if (null != mResampler.progressStream) {
                try {
                    mResampler.progressStream.close();
                } catch (IOException e) {
                }
            }
            if (null != mResampler.decoder) {
                mResampler.decoder.stopAndJoin();
            }
        }

        if (null != mDecodeThread) {
            mDecodeThread.stopAndJoin();
        }

        if (null != mEncoder) {
            mEncoder.stop(true);
        }
    }

    /**
     * Builds the encode format from the current mAudioSampleRate and mAudioChannelCount, so it
     * follows any format change seen earlier; skipped once configured or after an error.
     */
    private void prepareEncoder() {
        if (mEncoderReady || mState == TranscodeState.ERROR) {
            return;
        }

        mEncodeFormat = MediaUtil.getAudioEncodeFormat(MediaUtil.createAudioEncodeConfiguration(
                mAudioSampleRate, mAudioChannelCount));
        String mime = MediaUtil.getMimeTypeFor(mEncodeFormat);
        try {
            mEncoderCodec = MediaCodec.createEncoderByType(mime);
            mEncoderCodec.configure(mEncodeFormat, null, null,
                                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoderReady = true;
        } catch (Exception e) {
            LFLog.e(TAG, Log.getStackTraceString(e));
            if (null != mEncoderCodec) {
                mEncoderCodec.release();
            }
            LFLog.d(TAG, "prepareEncoder fail, can not init encode MediaCodec");
            mState = TranscodeState.ERROR;
        }
    }

    /**
     * Creates the temporary PCM file and an AudioResampler for the background segment, targeting
     * the main track's channel count and sample rate over the segment's start and end times, then
     * opens its source, selects the audio track and configures a decoder.
     */
    private void prepareResampler() {
        if (mResamplerReady) {
            return;
        }
        // A null mBgMusic counts as an error; a prior ERROR also ends setup here.
        if (null == mBgMusic || mState == TranscodeState.ERROR) {
            mState = TranscodeState.ERROR;
            return;
        }
        File file = FileUtil.createLiteAudioFile(mContext);
        if (null == file) {
            mState = TranscodeState.ERROR;
            return;
        }
        mTempFilePath = file.getAbsolutePath();

        mResampler = new AudioResampler(mBgMusic.name, mTempFilePath,
                                        mAudioChannelCount, mAudioSampleRate, mBgMusic.startTime,
                                        mBgMusic.endTime);
        mResampler.listener = mResampleListener;
        mResampler.prepared = false;
        int index = -1;
        try {
            mResampler.extractor = MediaUtil.createExtractor(mResampler.sourcePath);
            index = MediaUtil.getAndSelectAudioTrackIndex(mResampler.extractor);
        } catch (Exception e) {
            LFLog.e("AudioDecodeResampler", Log.getStackTraceString(e));
        }
        if (index == -1) {
            LFLog.d("AudioDecodeResampler", "prepare fail, no track");
        } else {
            mResampler.format = mResampler.extractor.getTrackFormat(index);
            mResampler.sampleRate = mResampler.format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mResampler.channelCount = mResampler.format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            // Resampling is flagged only when the source rate differs from the target, e.g. 44100
            // against 48000.
            mResampler.resample = mResampler.sampleRate != mResampler.targetSampleRate;
            JsonCollector jsonCollector = JsonCollector.getInstance();
            jsonCollector.put(jsonCollector.params.get("key_desc_parent_transcode"), "compose-mf", mResampler.format.toString());
            String mime = MediaUtil.getMimeTypeFor(mResampler.format);
            try {
                mResampler.codec = MediaCodec.createDecoderByType(mime);
                mResampler.codec.configure(mResampler.format, null, null, 0);
                mResampler.prepared = true;
            } catch (Exception e) {
                LFLog.e("AudioDecodeResampler", Log.getStackTraceString(e));
                if (null != mResampler.codec) {
                    mResampler.codec.release();
                }
                LFLog.e("AudioDecodeResampler", "prepareAudioDecoder fail, can not init audio decode MediaCodec");
            }
        }
        // prepared turns true only after the codec is configured, so a missing track or codec
        // failure ends as ERROR.
        mResamplerReady = mResampler.prepared;
        if (!mResamplerReady) {
            mState = TranscodeState.ERROR;
        }
    }

    /**
     * Builds a decoder over the background segment with its start and end times multiplied by 1000
     * for the cut range and looping on, then starts it only if the output stream opened.
     */
    private void startResampler() {
        if (mDecoderReady || null == mResampler) {
            return;
        }
        if (!mResampler.prepared) {
            LFLog.d("AudioDecodeResampler", "Resampler haven't prepared before.");
        } else {
            mResampler.decoder = new AudioCutDecoder(mResampler.codec, mResampler.extractor);
            mResampler.decoder.outputThread.listener = mResampler.decodeListener;
            mResampler.decoder.setCutRange(mResampler.startTimeUs * 1000L, mResampler.endTimeUs * 1000L);
            mResampler.decoder.inputThread.loopPlayback = true;
            File file = new File(mResampler.outputPath);
            boolean fileReady = false;
            try {
                // Deleting and recreating starts the output file empty before the decoder writes
                // into it.
                file.delete();
                file.createNewFile();
                try {
                    mResampler.outputStream = new FileOutputStream(file);
                    fileReady = true;
                } catch (FileNotFoundException e) {
                    LFLog.e("AudioDecodeResampler", "open file [" + mResampler.outputPath + "] error:" + Log.getStackTraceString(e));
                }
            } catch (IOException e) {
                LFLog.e("AudioDecodeResampler", "create file [" + mResampler.outputPath + "] error:" + Log.getStackTraceString(e));
            }
            // 输出文件就绪后才开始解码背景音乐
            if (fileReady) {
                mResampler.decoder.start();
                mResampler.finished = false;
            }
        }
        // Set even when decoding did not start, so later callbacks do not retry.
        mDecoderReady = true;
    }

    /**
     * Blocks the caller until both background decoder threads have ended, unless the resampler is
     * marked finished; an interrupted join is logged and the wait moves on.
     */
    private void waitForThreads() {
        if (null != mResampler && !mResampler.finished) {
            AudioCutDecoder decoder = mResampler.decoder;
            if (null != decoder) {
                Thread inputThread = decoder.inputThread;
                if (null != inputThread) {
                    try {
                        inputThread.join();
                    } catch (InterruptedException e) {
                        LFLog.e("AudioCutDecoder", "waitUnitFinish error:" + Log.getStackTraceString(e));
                    }
                }
                Thread outputThread = decoder.outputThread;
                if (null != outputThread) {
                    try {
                        outputThread.join();
                    } catch (InterruptedException e) {
                        LFLog.e("AudioCutDecoder", "waitUnitFinish error:" + Log.getStackTraceString(e));
                    }
                }
            }
        }
    }

    /**
     * Wraps the configured encoder codec, routes its output to mEncodeListener, opens the
     * temporary PCM file for mixing and starts the encoder.
     */
    private void startEncoder() {
        if (mEncoderStarted) {
            return;
        }

        // Once mEncoder is assigned, onAudioDecode stops dropping chunks.
        mEncoder = new AudioEncoder(mEncoderCodec, mEncodeFormat);
        mEncoder.outputThread.listener = mEncodeListener;
        try {
            final File file = new File(mTempFilePath);
            // An empty file leaves mPcmInput null, so decoded chunks are encoded without
            // background audio.
            if (file.length() > 0) {
                mPcmInput = new FileInputStream(file);
            }
        } catch (FileNotFoundException e) {
            LFLog.e(TAG, Log.getStackTraceString(e));
            if (null != mPcmInput) {
                try {
                    mPcmInput.close();
                } catch (IOException e1) {
                }
            }
        }
        mEncoder.start();
        mEncoderStarted = true;
    }

    /**
     * Converts interleaved 16-bit PCM from srcRate to dstRate by linear interpolation, reading at
     * most length bytes; the whole conversion runs in the constructor. gainDb scales the output
     * (0 keeps it); dither and twoPass are accepted for the callers' settings and not needed by
     * interpolation.
     */
    public static class PcmResampler {
        public PcmResampler(java.io.InputStream in, java.io.OutputStream out, int srcRate, int dstRate,
                            int srcBytesPerSample, int dstBytesPerSample, int channels, long length,
                            double gainDb, int dither, boolean twoPass) throws IOException {
            // Reads the whole input into memory first, stopping at length bytes or end of stream,
            // so interpolation can index any frame.
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long remaining = length;
            int read;
            while (remaining > 0 && (read = in.read(buffer, 0, (int) Math.min(buffer.length, remaining))) > 0) {
                bytes.write(buffer, 0, read);
                remaining -= read;
            }
            byte[] data = bytes.toByteArray();
            // A frame holds one 16-bit sample per channel and a trailing partial frame is ignored;
            // 1764 bytes in stereo give 441 frames.
            int frames = data.length / (2 * channels);
            // Output length scales by the rate ratio with integer division: 441 frames from 44100
            // to 48000 give 480. With no input frames only the flush runs.
            long outFrames = (long) frames * dstRate / srcRate;
            // Decibels to a linear factor: 0 dB gives 1.0, 6 dB about 2.0.
            double gain = Math.pow(10.0, gainDb / 20.0);
            byte[] frame = new byte[2 * channels];
            for (long i = 0; i < outFrames; i++) {
                // Maps each output frame to a fractional source position; for 44100 to 48000,
                // output frame 1 sits at 0.91875, blending source frames 0 and 1.
                double position = (double) i * srcRate / dstRate;
                int index = (int) position;
                double fraction = position - index;
                // Clamped so the last source frame pairs with itself instead of reading past the
                // data.
                int next = Math.min(index + 1, frames - 1);
                for (int c = 0; c < channels; c++) {
                    double a = sample(data, index * channels + c);
                    double b = sample(data, next * channels + c);
                    int value = (int) Math.round((a + (b - a) * fraction) * gain);
                    // Clamps to the 16-bit range so gain cannot wrap the value.
                    value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                    // Written little-endian: low byte first, then the high byte.
                    frame[2 * c] = (byte) value;
                    frame[2 * c + 1] = (byte) (value >> 8);
                }
                out.write(frame);
            }
            out.flush();
        }

        private static short sample(byte[] data, int index) {
            // The low byte is masked to 0..255 and the signed high byte gives the sign: bytes
            // 0x00, 0xFF give -256.
            return (short) ((data[2 * index] & 0xff) | (data[2 * index + 1] << 8));
        }
    }
}
