/*
 * Produces audio for one cut window of a single track in one of two ways. When volume adjustment
 * or decoding is requested, start() builds a decoder and runs an AudioCutDecoder. Each decoded PCM
 * buffer is copied, optionally scaled by volume, and queued to an AudioEncoder, which is created
 * lazily from the decoder's output format and whose events reach the AudioDataListener. Otherwise
 * SampleReader passes the extractor's compressed samples straight to the listener with shifted
 * timestamps. setCutRange must come before setListener and start, because it creates the
 * timeRanges and SampleReader they use.
 */
package audio.transcode;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import app.media.audio.AudioDecodeListener;
import app.media.audio.AudioEncodeListener;
import app.media.audio.AudioEncoder;

import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;

import app.audio.AudioMixer;
import h.n.a.i.data.JsonCollector;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * 音频文件裁剪转码类，对单个音频文件进行裁剪，转码为编码格式，可调节音量。
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioTransformer {

    private static final String TAG = "AudioTransformer";

    /**
     * Set by prepareDecoder or prepareEncoder and never cleared. start() checks it only before
     * launching the cut decoder.
     */
    public boolean failed = false;
    /**
     * Either of the two flags selects the decode and re-encode path in start(); volume is applied
     * only when volumeAdjusting is set.
     */
    public boolean volumeAdjusting = false;
    public boolean needsDecode = false;
    public float volume = 1.0F;

    /**
     * Read from the track in prepareDecoder and overwritten by the decoder's output format. The
     * encoder uses whichever values are present when it is first prepared.
     */
    public int channelCount;
    public int sampleRate;

    public MediaExtractor extractor;
    public MediaFormat trackFormat;
    public MediaFormat encodeFormat;
    public MediaCodec decodeCodec;
    public MediaCodec encodeCodec;
    public AudioEncoder encoder;
    public AudioCutDecoder cutDecoder;
    public AudioDataListener listener;
    public SampleReader sampleReader;
    public ArrayList<TimeRange> timeRanges;

    /**
     * Guard flags for lazy encoder creation; both are set from the cut decoder's output thread.
     */
    public boolean encoderReady = false;
    public boolean encoderStarted = false;

    public AudioTransformer(MediaExtractor extractor, MediaFormat trackFormat) {
        this.extractor = extractor;
        this.trackFormat = trackFormat;
    }

    /**
     * If prepareDecoder fails, nothing starts and no listener call is made, so failed is the only
     * sign of the failure.
     */
    public void start() {
        if (volumeAdjusting || needsDecode) {
            prepareDecoder();
            if (!failed) {
                cutDecoder = new AudioCutDecoder(decodeCodec, extractor);
                cutDecoder.outputThread.listener = decodeListener;
                cutDecoder.setTimeRanges(timeRanges);
                // Looping is turned off so input ends after the last range and the decoder emits
                // end of stream.
                cutDecoder.inputThread.loopPlayback = false;
                cutDecoder.start();
            }
        } else {
            // On the pass-through path, the SampleReader built in setCutRange runs on its own
            // thread.
            sampleReader.start();
        }
    }

    /**
     * The do-while(false) lets each failed step break out to the single check that sets failed.
     */
    private void prepareDecoder() {
        boolean success = true;
        do {
            int trackIndex;
            try {
                // A thrown exception and an index of -1 both count as no usable track.
                trackIndex = MediaUtil.getAndSelectAudioTrackIndex(extractor);
            } catch (Exception e) {
                LFLog.e(TAG, Log.getStackTraceString(e));
                success = false;
                break;
            }
            if (trackIndex == -1) {
                LFLog.d(TAG, "prepareDecoder fail, no track");
                success = false;
                break;
            }
            // Replaces the format given to the constructor with the selected track's format, and
            // the decoder is configured from it.
            trackFormat = extractor.getTrackFormat(trackIndex);
            channelCount = trackFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = trackFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            String mimeType = MediaUtil.getMimeTypeFor(trackFormat);
            try {
                decodeCodec = MediaCodec.createDecoderByType(mimeType);
                // Configured for decoding with no output surface, no crypto and flags 0. Starting
                // the codec is left to AudioCutDecoder.
                decodeCodec.configure(trackFormat, null, null, 0);
            } catch (Exception e) {
                LFLog.e(TAG, Log.getStackTraceString(e));
                // Releases a codec that was created but failed to configure.
                if (decodeCodec != null) {
                    decodeCodec.release();
                }
                LFLog.d(TAG, "prepareDecoder fail, can not init audio decode MediaCodec");
                success = false;
            }
        } while (false);

        if (!success) {
            failed = true;
        }
    }

    /**
     * Returns at once when encoderReady is set, so it can be called for every decoded buffer. If
     * creation fails, encoderReady stays false, so the next call tries again and sets failed
     * again.
     */
    public static void prepareEncoder(AudioTransformer transformer) {
        if (transformer.encoderReady) {
            return;
        }

        // The encode format comes from the current sampleRate and channelCount, so it matches the
        // decoded PCM when onAudioFormatChanged ran first.
        transformer.encodeFormat = MediaUtil.getAudioEncodeFormat(MediaUtil.createAudioEncodeConfiguration(
                transformer.sampleRate, transformer.channelCount));
        String mimeType = MediaUtil.getMimeTypeFor(transformer.encodeFormat);
        try {
            transformer.encodeCodec = MediaCodec.createEncoderByType(mimeType);
            transformer.encodeCodec.configure(transformer.encodeFormat, null, null,
                    MediaCodec.CONFIGURE_FLAG_ENCODE);
            transformer.encoderReady = true;
        } catch (Exception e) {
            LFLog.e(TAG, Log.getStackTraceString(e));
            if (transformer.encodeCodec != null) {
                transformer.encodeCodec.release();
            }
            LFLog.d(TAG, "prepareEncoder fail, can not init encode MediaCodec");
            transformer.failed = true;
        }
    }

    /**
     * Runs at most once, and only after prepareEncoder has succeeded. Encoded output is routed
     * through encodeListener.
     */
    public static void startEncoder(AudioTransformer transformer) {
        if (!transformer.encoderStarted && transformer.encoderReady) {
            transformer.encoder = new AudioEncoder(transformer.encodeCodec, transformer.encodeFormat);
            transformer.encoder.outputThread.listener = transformer.encodeListener;
            transformer.encoder.start();
            transformer.encoderStarted = true;
        }
    }

    /**
     * Builds the SampleReader from trackFormat as it is at this point. start() uses the reader
     * only on the pass-through path.
     */
    public void setCutRange(long startUs, long endUs) {
        timeRanges = new ArrayList<>();
        timeRanges.add(new TimeRange(startUs, endUs));
        sampleReader = new SampleReader(extractor, trackFormat, timeRanges);
    }

    /**
     * setCutRange must run first because sampleReader is dereferenced here. The same listener
     * serves both paths.
     */
    public void setListener(AudioDataListener listener) {
        this.listener = listener;
        sampleReader.listener = listener;
    }

    /**
     * These callbacks run on AudioCutDecoder's output thread.
     */
    public AudioDecodeListener decodeListener = new AudioDecodeListener() {
        @Override
        public void onAudioFormatChanged(MediaFormat format) {
            LFLog.d(TAG, "on decode format change=" + format);
            JsonCollector.getInstance().put(
                    JsonCollector.getInstance().params.get("key_desc_parent_transcode"),
                    "audio-for-chg",
                    format.toString());

            // The decoder's output values replace the track's, since that is the PCM the encoder
            // will receive.
            channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            prepareEncoder(AudioTransformer.this);
            startEncoder(AudioTransformer.this);
        }

        @Override
        public void onAudioDecode(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
            // The encoder is prepared here too if a buffer arrives before any format change, using
            // the values read in prepareDecoder. Buffers that arrive while the encoder is not
            // started are dropped.
            prepareEncoder(AudioTransformer.this);
            startEncoder(AudioTransformer.this);
            if (!encoderStarted) {
                return;
            }

            // Copies only the valid bytes, from offset to offset + size, because the decoder
            // buffer is released once this callback returns.
            byteBuf.position(bufferInfo.offset);
            byteBuf.limit(bufferInfo.offset + bufferInfo.size);
            byte[] buffData = new byte[bufferInfo.size];
            byteBuf.get(buffData);

            byte[] adjustedBuffData;
            if (volumeAdjusting) {
                adjustedBuffData = adjustAudioVolume(volume, buffData);
            } else {
                adjustedBuffData = buffData;
            }

            // A fresh heap buffer; flip leaves position at 0 and limit at the data length for the
            // encoder.
            ByteBuffer byteBuffer = ByteBuffer.allocate(adjustedBuffData.length);
            byteBuffer.position(0);
            byteBuffer.limit(adjustedBuffData.length);
            byteBuffer.put(adjustedBuffData);
            byteBuffer.flip();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int size = adjustedBuffData.length;
            int offset = 0;
            // The decoder's flags are kept, so an end-of-stream flag on the last buffer is passed
            // on to the encoder.
            int flags = bufferInfo.flags;
            info.set(offset, size, bufferInfo.presentationTimeUs, flags);

            encoder.enqueue(byteBuffer, info);
        }

        @Override
        public void onDecodeFinished(boolean stop) {
            // Only logs; the listener learns of the end through onEncodeFinished.
            LFLog.d(TAG, "audio decode finished.");
        }
    };

    /**
     * Relays encoder events to the AudioDataListener when one is set.
     */
    public AudioEncodeListener encodeListener = new AudioEncodeListener() {
        @Override
        public void onAudioFormatChange(MediaFormat format) {
            LFLog.d(TAG, "on encode format change=" + format);
            if (listener != null) {
                listener.onAudioFormatChange(format);
            }
        }

        @Override
        public void onAudioEncode(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo) {
            if (listener != null) {
                listener.onAudioData(byteBuf, bufferInfo);
            }
        }

        @Override
        public void onEncodeFinished(boolean stop) {
            LFLog.d(TAG, "audio encode finished.");
            if (listener != null) {
                listener.onAudioFinished(stop);
            }
        }
    };

    public void setNeedsDecode(boolean needsDecode) {
        this.needsDecode = needsDecode;
    }

    /**
     * onAudioFormatChange receives the encoder's format on the decode path, or the source track
     * format from SampleReader.
     */
    public interface AudioDataListener {

        void onAudioFormatChange(MediaFormat format);

        void onAudioData(ByteBuffer byteBuf, MediaCodec.BufferInfo bufferInfo);

        void onAudioFinished(boolean stop);
    }

    /**
     * 音频简单采样读取线程，用于根据时间范围简单采样并读取，然后数据回调输出。
     */
    public static class SampleReader extends Thread {
        public MediaExtractor extractor;
        public MediaFormat format;
        public MediaCodec.BufferInfo bufferInfo;
        public ArrayList<TimeRange> timeRanges;
        public AudioDataListener listener;

        /**
         * Checked after each sample, so a stop takes effect only after the next read.
         */
        public boolean stopRequested;

        public SampleReader(MediaExtractor extractor, MediaFormat format,
                            ArrayList<TimeRange> timeRanges) {
            this.extractor = extractor;
            this.format = format;
            this.timeRanges = timeRanges;
            bufferInfo = new MediaCodec.BufferInfo();
        }

        @Override
        public void run() {
            // Reports the compressed track format before any data, since samples are passed
            // through without decoding.
            if (listener != null) {
                listener.onAudioFormatChange(format);
            }
            long lastEndTime = 0;
            for (int i = 0; i < timeRanges.size(); i++) {
                TimeRange timeRange = timeRanges.get(i);
                long startTime = timeRange.startUs;
                long endTime = timeRange.endUs;
                long offset = 0;
                if (i != 0) {
                    // Later ranges are shifted back by all gaps before them so output time stays
                    // continuous. Ranges [0, 2 s] and [5 s, 7 s] give offset 3 s, so a sample at
                    // 5.2 s is sent as 2.2 s.
                    offset = startTime - lastEndTime;
                }
                // Storing the previous end in output time makes offset cumulative. Adding [10 s,
                // 12 s] after the example ranges gives lastEndTime 4 s and offset 6 s.
                lastEndTime = endTime - offset;
                boolean lastRange = false;
                if (i == timeRanges.size() - 1) {
                    lastRange = true;
                }
                extractor.seekTo(startTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                boolean finished = true;
                // A 5 KiB buffer reused for every sample, like bufferInfo, so the listener has to
                // consume the data before returning.
                ByteBuffer byteBuffer = ByteBuffer.allocate(1024 * 5);
                while (true) {
                    int size = extractor.readSampleData(byteBuffer, 0);
                    long time = extractor.getSampleTime();
                    bufferInfo.size = size;
                    bufferInfo.offset = 0;
                    bufferInfo.presentationTimeUs = time;

                    // Samples before startTime, left over from the sync-point seek, are read but
                    // not sent.
                    if (listener != null && time >= startTime) {
                        bufferInfo.presentationTimeUs -= offset;
                        listener.onAudioData(byteBuffer, bufferInfo);
                    }
                    // Advancing past the last sample, or a stop request, ends all ranges and
                    // reports onAudioFinished.
                    boolean eof = !extractor.advance() || stopRequested;
                    if (eof) {
                        if (listener != null) {
                            listener.onAudioFinished(stopRequested);
                        }
                        break;
                    }
                    // The first sample past endTime has already been sent above. For an earlier
                    // range, finished is cleared so the outer loop seeks to the next range.
                    if (time > endTime) {
                        if (lastRange) {
                            if (listener != null) {
                                listener.onAudioFinished(stopRequested);
                            }
                            break;
                        }
                        finished = false;
                        break;
                    }
                }
                if (finished) {
                    break;
                }
            }
        }
    }

    /**
     * 音量调节方法。
     *
     * @param volume  音量大小
     * @param buffData  待调节的音频数组数据
     * @return 调节后音频数组
     */
    private byte[] adjustAudioVolume(float volume, byte[] buffData) {
        byte[] adjustedBuffData = new byte[buffData.length];
        int len = buffData.length / 2;
        // Treats the data as 16-bit samples in byte pairs. With an odd length, the final byte
        // stays 0 in the result.
        for (int i = 0; i < len; i++) {
            byte byte1 = buffData[2 * i];
            byte byte2 = buffData[2 * i + 1];
            // 按音量与静音数据混音，再转换回两个字节
            byte[] resultBytes = AudioMixer.limit(AudioMixer.mix(byte1, byte2, (byte) 0, (byte) 0,
                    volume, 0.0F, AudioMixer.defaultParams()), AudioMixer.defaultParams());
            adjustedBuffData[2 * i] = resultBytes[0];
            adjustedBuffData[2 * i + 1] = resultBytes[1];
        }
        return adjustedBuffData;
    }
}
