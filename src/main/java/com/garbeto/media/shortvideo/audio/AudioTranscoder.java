/*
 * Transcodes the audio track of a file into an ADTS-framed AAC file. prepare builds the extractor,
 * decoder and AAC encoder at the source's sample rate and channel count. start opens the output,
 * wraps the codecs in an AudioCutDecoder and an AudioEncoder that both report to this object, and
 * runs them. Decoded PCM is passed directly to the encoder, and encoded frames are written with a
 * 7-byte header. When encoding finishes, the files are closed and a finish or interrupt notifier
 * is posted to the main looper, after which prepare is needed again.
 */
package com.garbeto.media.shortvideo.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;
import com.garbeto.media.utils.WeakHandler;

import app.media.audio.AudioDecodeListener;
import app.media.audio.AudioEncodeListener;
import app.media.audio.AudioEncoder;
import app.media.audio.FinishNotifier;
import app.media.audio.InterruptNotifier;
import audio.transcode.AudioCutDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 音频转码AAC
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioTranscoder implements AudioDecodeListener, AudioEncodeListener {
    public static final String TAG = "AudioTranscoder";

    public static final int NO_ERROR = 0;
    public static final int ERROR_PATH = 1;
    public static final int ERROR_NO_TRACK = 3;
    public static final int ERROR_DECODE = 4;
    public static final int ERROR_ENCODE = 5;

    public String sourcePath;
    public String outputPath;
    /**
     * Set by a successful prepare, and cleared at the start of prepare and when encoding finishes.
     */
    public boolean prepared;
    /**
     * True from a successful start until onEncodeFinished, so a second start is refused.
     */
    public boolean transcoding;
    public MediaExtractor extractor;
    public MediaCodec decoder;
    public MediaCodec encoder;
    public MediaFormat encodeFormat;
    public BufferedOutputStream bufferedStream;
    public FileOutputStream fileStream;
    public WeakHandler handler = new WeakHandler(Looper.getMainLooper());
    public AudioTranscodeListener transcodeListener;

    public AudioCutDecoder decodeTask;
    public AudioEncoder encodeTask;

    public int sampleRate;
    public int channelCount;

    public AudioTranscoder(String src, String out) {
        sourcePath = src;
        outputPath = out;
    }

    /**
     * Returns ERROR_PATH if either path is empty or the source is missing, and otherwise releases
     * what it built on each failure. sampleRate and channelCount are read only after the decoder
     * has configured.
     */
    public int prepare() {
        LFLog.d(TAG, "Prepare.");
        prepared = false;
        if (TextUtils.isEmpty(sourcePath) || TextUtils.isEmpty(outputPath)) {
            LFLog.d(TAG, "Prepare fail, error path");
            return ERROR_PATH;
        }
        if (!new File(sourcePath).exists()) {
            LFLog.d(TAG, "Prepare fail, error path");
            return ERROR_PATH;
        }
        int trackIndex = -1;
        try {
            extractor = MediaUtil.createExtractor(sourcePath);
            trackIndex = MediaUtil.getAndSelectAudioTrackIndex(extractor);
        } catch (Exception e) {
            // An exception here leaves trackIndex at -1, which is reported as ERROR_NO_TRACK.
            e.printStackTrace();
        }
        if (-1 == trackIndex) {
            if (null != extractor) {
                extractor.release();
            }
            LFLog.d(TAG, "Prepare fail, no track");
            return ERROR_NO_TRACK;
        }
        MediaFormat format = extractor.getTrackFormat(trackIndex);
        String mime = MediaUtil.getMimeTypeFor(format);
        try {
            decoder = MediaCodec.createDecoderByType(mime);
            decoder.configure(format, null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != decoder) {
                decoder.release();
            }
            extractor.release();
            LFLog.d(TAG, "Prepare fail, can not init decode MediaCodec");
            return ERROR_DECODE;
        }
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        encodeFormat = MediaUtil.getAudioEncodeFormat(MediaUtil.createAudioEncodeConfiguration(sampleRate,channelCount));
        String mimeType = MediaUtil.getMimeTypeFor(encodeFormat);
        try {
            encoder = MediaCodec.createEncoderByType(mimeType);
            encoder.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != encoder) {
                encoder.release();
            }
            decoder.release();
            extractor.release();
            LFLog.d(TAG, "Prepare fail, can not init encode MediaCodec");
            return ERROR_ENCODE;
        }
        prepared = true;
        return NO_ERROR;
    }

    /**
     * 开始音频转码
     */
    public void start() {
        LFLog.d(TAG, "Start.");
        // Requires a prior successful prepare and no transcode in progress. The output file is
        // always recreated empty. If opening it fails, start returns without starting anything and
        // transcoding stays false.
        if (!prepared) {
            LFLog.d(TAG, "Transformer haven't prepared before.");
            return;
        }
        if (transcoding) {
            LFLog.d(TAG, "Transformer already in transforming.");
            return;
        }
        File file = new File(outputPath);
        if (file.exists()){
            file.delete();
        }
        try {
            file.createNewFile();
            fileStream = new FileOutputStream(file);
            bufferedStream = new BufferedOutputStream(fileStream);
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
        // Cleared for each run so an earlier write error does not mark this run as interrupted.
        writeFailed = false;

        // New task objects wrap the codecs that prepare created.
        decodeTask = new AudioCutDecoder(decoder,extractor);
        encodeTask = new AudioEncoder(encoder, encodeFormat);
        decodeTask.outputThread.listener = this;
        encodeTask.outputThread.listener = this;
        decodeTask.start();
        encodeTask.start();
        transcoding = true;
    }

    /**
     * 停止音频转码
     */
    public void stop() {
        if (!transcoding) {
            return;
        }
        LFLog.d(TAG, "Audio Transformer stop.");
        // Only the decode task is stopped here; encodeTask is stopped through onDecodeFinished.
        decodeTask.stopAndJoin();
    }

    public void setListener(AudioTranscodeListener listener) {
        this.transcodeListener = listener;
    }

    public interface AudioTranscodeListener {
        void onFinished();

        void onInterrupted();
    }

    @Override
    public void onAudioFormatChanged(MediaFormat newFormat) {

    }

    @Override
    public void onAudioDecode(ByteBuffer byteBuffer, MediaCodec.BufferInfo audioBufferInfo) {
        // Buffer and info are passed on unchanged, so PCM timing comes straight from the decoder.
        encodeTask.enqueue(byteBuffer, audioBufferInfo);
    }

    public byte[] encodedBuffer;
    public byte[] adtsHeader = new byte[7];
    /**
     * Set by a failed write or a failed close of the buffered stream; it turns completion into an
     * interrupt.
     */
    private boolean writeFailed;

    @Override
    public void onAudioEncode(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Zero-size outputs, such as a bare end-of-stream buffer, produce no frame.
        if (bufferInfo.size == 0) {
            return;
        }
        byteBuffer.position(bufferInfo.offset);
        byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
        if (null == encodedBuffer || encodedBuffer.length != bufferInfo.size) {
            encodedBuffer = new byte[bufferInfo.size];
        }
        byteBuffer.get(encodedBuffer);

        // Each header is built from the source rate and channel count and this frame's payload
        // size.
        MediaUtil.generateAdts(adtsHeader, sampleRate, channelCount, bufferInfo.size);
        try {
            bufferedStream.write(adtsHeader, 0, adtsHeader.length);
            bufferedStream.write(encodedBuffer, 0, encodedBuffer.length);
        } catch (IOException e) {
            e.printStackTrace();
            writeFailed = true;
        }
    }

    @Override
    public void onAudioFormatChange(MediaFormat newFormat) {

    }

    @Override
    public void onDecodeFinished(boolean interrupted) {
        // The interrupted flag is passed on, so a stopped decode also ends encoding as
        // interrupted.
        encodeTask.stop(interrupted);
    }

    @Override
    public void onEncodeFinished(boolean interrupted) {

        // Closing the buffered stream first flushes its pending bytes into fileStream. prepared is
        // then cleared, so another run needs prepare.
        extractor.release();
        if (null != bufferedStream){
            try {
                bufferedStream.close();
            }catch (IOException e){
                e.printStackTrace();
                writeFailed = true;
            }
        }
        if (null != fileStream){
            try {
                fileStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        prepared = false;
        if (interrupted || writeFailed) {
            LFLog.d(TAG, "Interrupted.");
            // Listeners are notified on the main looper. The extractor and file are closed on this
            // thread before posting, and transcoding is cleared last so start() is refused until
            // then.
            handler.post(new InterruptNotifier(this));
        } else {
            LFLog.d(TAG, "Finished.");
            handler.post(new FinishNotifier(this));
        }
        transcoding = false;
    }
}
