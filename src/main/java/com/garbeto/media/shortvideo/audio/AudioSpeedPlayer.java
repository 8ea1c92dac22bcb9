/*
 * Plays an audio file through an AudioTrack, sending the PCM through SoundTouch when speed, rate
 * or pitch differ from 1, and can also re-encode the decoded PCM into an ADTS-framed AAC file.
 * initCodecs builds the extractor, AudioSpeedDecoder, optional AudioEncodePipeline, SoundTouch and
 * AudioTrack; prepare or check then moves the state to PREPARE, and start moves it to PLAY.
 * decodeCallback receives each decoded buffer, passes it to the encoder and to writeAudio, and
 * writeAudio advances positionUs and bytesWritten under lock. getPts and getCurrentTimeUs subtract
 * the AudioTrack latency, which is bytesWritten minus the playback head. The call order is
 * setDataSource, then prepare, then start; pause, resume and seekTo do nothing unless the state is
 * PLAY or PAUSE.
 */
package com.garbeto.media.shortvideo.audio;

import android.annotation.TargetApi;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import com.garbeto.media.utils.LFLog;
import com.garbeto.media.utils.MediaUtil;
import com.garbeto.media.utils.WeakHandler;

import app.media.clock.TimestampSource;
import app.media.audio.AudioDecodeListener;
import app.media.audio.AudioEncodeListener;
import app.media.audio.AudioEncodePipeline;
import app.media.audio.AudioSpeedDecoder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plays an audio file at an adjustable speed through SoundTouch and AudioTrack,
 * optionally transcoding the decoded audio into an AAC file.
 *
 * Example:
 *
 * <pre class="prettyprint">
 * AudioSpeedPlayer player = new AudioSpeedPlayer();
 * player.setDataSource(path);
 * player.prepare();
 * player.start();
 * </pre>
 *
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioSpeedPlayer implements TimestampSource {
    public static final String TAG = "AudioSpeedPlayer";

    /**
     * Result codes from initCodecs and check; prepare reports a failure only through
     * errorListener, without the code.
     */
    public static final int NO_ERROR = 0;
    public static final int ERROR_NO_PATH = 1;
    public static final int ERROR_FILE_NOT_EXIST = 2;
    public static final int ERROR_INIT_EXTRACTOR = 3;
    public static final int ERROR_INIT_CODEC = 4;

    public String sourcePath;
    public PlayerState state = PlayerState.INIT;
    public OnPlayerCompleteListener completeListener;
    public OnPlayerErrorListener errorListener;
    /**
     * Completion and error listeners are posted to the looper of the thread that constructs the
     * player.
     */
    public WeakHandler handler = new WeakHandler(Looper.myLooper());

    /**
     * Set from the track format only when it has KEY_DURATION; otherwise it keeps its previous
     * value.
     */
    public long durationUs;
    public int sampleRate;
    public int channelCount;
    public AudioTrack audioTrack;
    /**
     * Byte size of the AudioTrack buffer; it is also the chunk size in writeAudio and the size of
     * the SoundTouch output buffer.
     */
    public int minBufferSize;
    /**
     * Set to the decoder's last PTS plus the loop offset for each buffer, then advanced by the
     * media time of the bytes written while in PLAY.
     */
    public long positionUs;//PTS
    /**
     * Position at the last pause or seek; getPts subtracts it so the clock counts only progress
     * since then.
     */
    public long pausedPositionUs;//PTS记录
    /**
     * Any of speed, rate or pitch other than 1 sends audio through SoundTouch in writeAudio; reset
     * sets all three back to 1.
     */
    public float speed = 1.0f;//音乐变速
    public float rate = 1.0f;//音调不变
    public float pitch = 1.0f;//音乐变调
    public SoundTouch soundTouch;
    public byte[] soundTouchBuffer;
    public byte[] decodedBuffer;
    public byte[] encodedBuffer;
    /**
     * Counts the bytes written since the last start, pause or resume; getLatencyUs compares it
     * with the track's playback head.
     */
    public volatile int bytesWritten = 0;//写入audiotrack的缓冲区的总大小

    public AudioSpeedDecoder decoder;
    public AudioEncodePipeline encoder;
    public boolean transcode;//是否生成aac文件
    public String aacTempPath;//生成的aac文件地址
    public boolean recreateFile;//是否每次start都生成新的aac文件
    /**
     * A value of -1 means unset; getPts sets it from System.nanoTime on its first call after
     * start, pause or seek.
     */
    public long startTimeUs = -1;
    public byte[] adtsHeader = new byte[7];
    public BufferedOutputStream bufferedStream;
    public FileOutputStream fileStream;
    //是否循环播放
    public boolean looping;
    public float volume = 1.0f;
    public boolean paused = false;
    /**
     * Guards bytesWritten, positionUs and the PLAY check so writeAudio, pause and getPts see them
     * change together.
     */
    public Object lock = new Object();

    /**
     * Player states: INIT until prepared, PREPARE after prepare or stop,
     * PLAY after start or resume, PAUSE after pause.
     */
    public enum PlayerState {
        INIT,
        PREPARE,
        PLAY,
        PAUSE,
    }

    public AudioSpeedPlayer() {
    }

    /**
     * @param dataSource File path
     */
    public void setDataSource(String dataSource) {
        sourcePath = dataSource;
    }

    /**
     * Applies to the current SoundTouch at once; otherwise createSoundTouch picks it up later.
     */
    public void setSpeed(float param){
        speed = param;
        if (soundTouch != null){
            soundTouch.setTempo2(speed);
        }

    }

    public void setLooping(boolean looping){
        this.looping = looping;
    }

    /**
     * Converts 16-bit PCM bytes to media microseconds and scales by speed. For example, 17640
     * bytes of 44100 Hz stereo is 17640/4 = 4410 frames, which gives 100000 us at speed 1 and
     * 200000 us at speed 2. The frame count uses integer division, and channelCount must not be
     * zero.
     */
    public final long bytesToUs(long dataSize) {
        return (long) (dataSize / (2 * channelCount) * 1000000 * speed / sampleRate);
    }

    public AudioDecodeListener decodeCallback = new AudioDecodeListener() {
        @Override
        public void onAudioFormatChanged(MediaFormat newFormat) {
            // On a format change the AudioTrack is stopped, released, rebuilt at the new rate and
            // channel count, and starts playing at once.
            sampleRate = newFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = newFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            if (null != audioTrack) {
                audioTrack.stop();
                audioTrack.release();
            }
            createAudioTrack();
            if (null != audioTrack) {
                audioTrack.play();
            }

            // The old SoundTouch is cleared and flushed before it is replaced; the new one is
            // initialised and given the current tempo.
            if (null != soundTouch) {
                soundTouch.clearBuffer();
                soundTouch.flush();
            }
            createSoundTouch();
            if (null != soundTouch) {
                soundTouch.init();
                soundTouch.setTempo2(speed);
            }
        }

        @Override
        public void onAudioDecode(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
            // Copies exactly the valid range from offset to offset+size; decodedBuffer is
            // reallocated only when the size changes.
            byteBuffer.position(bufferInfo.offset);
            byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
            if (null == decodedBuffer || decodedBuffer.length != bufferInfo.size) {
                decodedBuffer = new byte[bufferInfo.size];
            }
            byteBuffer.get(decodedBuffer);

            if (transcode) {
                // When looping, the end-of-stream flag is dropped from a copied BufferInfo so the
                // encoder does not finish when the source loops.
                if (looping && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    MediaCodec.BufferInfo loopBufferInfo = new MediaCodec.BufferInfo();
                    loopBufferInfo.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, 0);
                    encoder.enqueue(byteBuffer, loopBufferInfo);
                } else {
                    encoder.enqueue(byteBuffer, bufferInfo);
                }
            }
            // The position is rebased on the decoder's PTS before writeAudio adds the time of the
            // bytes it writes.
            positionUs = decoder.lastPtsUs + decoder.loopOffsetUs;
            writeAudio(decodedBuffer);
        }

        @Override
        public void onDecodeFinished(boolean interrupted) {
            // Stops the encoder with the same interrupted flag, pauses playback, then posts
            // onComplete to the handler.
            if (null != encoder) {
                encoder.stop(interrupted);
            }
            pause();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != completeListener) {
                        completeListener.onComplete();
                    }
                }
            });
        }
    };

    public AudioEncodeListener encodeCallback = new AudioEncodeListener() {
        @Override
        public void onAudioFormatChange(MediaFormat newFormat) {

        }

        @Override
        public void onAudioEncode(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
            // Skips empty buffers and any frame whose loop-adjusted PTS is earlier than the last
            // one written, so timestamps in the file never go backwards. Each frame is written as
            // a 7-byte header followed by its payload. An IOException is only printed, and later
            // frames are still written.
            if (bufferInfo.size != 0 && bufferInfo.presentationTimeUs + decoder.loopOffsetUs >= lastEncodedTimeUs) {
                byteBuffer.position(bufferInfo.offset);
                byteBuffer.limit(bufferInfo.offset + bufferInfo.size);
                if (null == encodedBuffer || encodedBuffer.length != bufferInfo.size) {
                    encodedBuffer = new byte[bufferInfo.size];
                }
                byteBuffer.get(encodedBuffer);
                MediaUtil.generateAdts(adtsHeader, sampleRate, channelCount, bufferInfo.size);
                try {
                    bufferedStream.write(adtsHeader, 0, adtsHeader.length);
                    bufferedStream.write(encodedBuffer, 0, encodedBuffer.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                lastEncodedTimeUs = bufferInfo.presentationTimeUs + decoder.loopOffsetUs;
            }
        }

        @Override
        public void onEncodeFinished(boolean interrupted) {

        }
    };

    /**
     * Loop-adjusted PTS of the last frame written; openOutputFile sets it back to 0.
     */
    public long lastEncodedTimeUs;

    public void setTranscode(boolean transcode) {
        this.transcode = transcode;
    }

    public void setAacTempPath(String path){
        aacTempPath = path;
    }

    /**
     * Returns NO_ERROR or an error code, and releases the extractor and codecs it has created when
     * a later step fails. sampleRate and channelCount come from the source track, and the encoder
     * is configured with the same values. SoundTouch and AudioTrack are created last, from those
     * values.
     */
    public final int initCodecs() {
        if (TextUtils.isEmpty(sourcePath)) {
            LFLog.d(TAG, "Prepare fail, empty path");
            return ERROR_NO_PATH;
        }
        if (!new File(sourcePath).exists()) {
            LFLog.d(TAG, "Prepare fail, error path");
            return ERROR_FILE_NOT_EXIST;
        }
        // Any exception here leaves trackIndex at -1, so it is reported as ERROR_INIT_EXTRACTOR.
        MediaExtractor extractor = null;
        int trackIndex = -1;
        try {
            extractor = MediaUtil.createExtractor(sourcePath);
            trackIndex = MediaUtil.getAndSelectAudioTrackIndex(extractor);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (-1 == trackIndex) {
            if (null != extractor)
                extractor.release();
            LFLog.d(TAG, "Prepare fail, no track");
            return ERROR_INIT_EXTRACTOR;
        }
        MediaFormat format = extractor.getTrackFormat(trackIndex);
        String mime = MediaUtil.getMimeTypeFor(format);
        sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        if (format.containsKey(MediaFormat.KEY_DURATION))
            durationUs = format.getLong(MediaFormat.KEY_DURATION);
        // 初始化解码
        MediaCodec codec = null;
        try {
            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(format, null, null, 0);
        } catch (Exception e) {
            e.printStackTrace();
            if (null != codec)
                codec.release();
            extractor.release();
            LFLog.d(TAG, "Prepare fail, can not init decode MediaCodec");
            return ERROR_INIT_CODEC;
        }
        decoder = new AudioSpeedDecoder(extractor, codec);
        // looping is copied into the decoder only here, so setLooping after prepare does not reach
        // it.
        decoder.looping = looping;
        decoder.listener = decodeCallback;
        // 初始化AAC文件写入
        if (transcode) {
            MediaFormat encodeFormat = MediaUtil.getAudioEncodeFormat(
                    MediaUtil.createAudioEncodeConfiguration(sampleRate, channelCount));
            String mimeType = MediaUtil.getMimeTypeFor(encodeFormat);
            MediaCodec encodeCodec = null;
            try {
                encodeCodec = MediaCodec.createEncoderByType(mimeType);
                encodeCodec.configure(encodeFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            } catch (Exception e) {
                e.printStackTrace();
                if (null != encodeCodec) {
                    encodeCodec.release();
                }
                codec.release();
                extractor.release();
                LFLog.d(TAG, "Prepare fail, can not init encode MediaCodec");
                return ERROR_INIT_CODEC;
            }
            encoder = new AudioEncodePipeline(encodeCodec, encodeFormat);
            // Encoded output comes back through encodeCallback, which writes it to bufferedStream.
            encoder.outputThread.listener = encodeCallback;
            AudioEncodePipeline.FlushCallback encodeFlush = new EncodeFlushCallback();
            encoder.outputThread.callback = encodeFlush;
        }
        createSoundTouch();
        createAudioTrack();
        LFLog.d(TAG, "Audio track min buffer: " + minBufferSize);
        return NO_ERROR;
    }

    /**
     * When all three factors are 1, PCM goes straight to the AudioTrack in chunks of at most
     * minBufferSize. For example, 8192 bytes with minBufferSize 3528 are written as 3528, 3528 and
     * 1136. Otherwise the PCM is put into SoundTouch, and its output is drained until
     * receiveSamples returns 0. AudioTrack.write in stream mode blocks until the data is queued,
     * which paces the caller to playback.
     */
    public final void writeAudio(byte[] audioData) {
        if (one == rate && one == pitch && one == speed) {
            int offset = 0;
            int workingSize = 0;
            int currentSize = audioData.length;
            do {
                // For an empty array the do-while still runs once, with a chunk size of 0.
                workingSize = currentSize <= minBufferSize ? currentSize : minBufferSize;
                if (null != audioTrack) {
                    audioTrack.write(audioData, offset, workingSize);
                    synchronized (lock) {
                        // Time advances only in PLAY and under lock, so a concurrent pause gets a
                        // consistent position and byte count.
                        if (PlayerState.PLAY == state) {
                            bytesWritten += workingSize;
                            positionUs += bytesToUs(workingSize);
                        }
                    }
                }
                offset += workingSize;
                currentSize -= workingSize;
            } while (currentSize > 0);
        } else {
            if (null != soundTouch) {
                soundTouch.putSamples(audioData);
            }
            // Allocated once, sized from the minBufferSize in effect at that time.
            if (null == soundTouchBuffer) {
                soundTouchBuffer = new byte[minBufferSize];
            }
            if (null != soundTouch) {
                int size = soundTouch.receiveSamples(soundTouchBuffer);
                while (size > 0) {
                    if (null != audioTrack) {
                        audioTrack.write(soundTouchBuffer, 0, size);
                        synchronized (lock) {
                            if (PlayerState.PLAY == state) {
                                bytesWritten += size;
                                positionUs += bytesToUs(size);
                            }
                        }
                    }
                    size = soundTouch.receiveSamples(soundTouchBuffer);
                }
            }
        }
    }

    /**
     * Builds a SoundTouch from the current sampleRate, channelCount, speed and pitch. For example,
     * pitch 2.0 gives 12*log2(2) = 12 semitones and pitch 1.0 gives 0. rate is applied after
     * construction.
     */
    public final void createSoundTouch() {
        // pitch is a factor; SoundTouch takes it in semitones.
        soundTouch = new SoundTouch(
                0,
                sampleRate,
                channelCount,
                2,
                speed,
                (float) (12 * Math.log(pitch) / Math.log(2)));
        soundTouch.setRate2(rate);
    }

    public final void createAudioTrack() {
        // One channel maps to mono, two to stereo, and any other count falls back to mono.
        int channel = AudioFormat.CHANNEL_OUT_MONO;
        if (1 == channelCount) {
            channel = AudioFormat.CHANNEL_OUT_MONO;
        } else if (2 == channelCount) {
            channel = AudioFormat.CHANNEL_OUT_STEREO;
        }
        int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channel, audioFormat);
        // If getMinBufferSize returns zero or an error code, 100 ms of 16-bit PCM is used instead,
        // for example 44100*2*2*100/1000 = 17640 bytes for stereo at 44.1 kHz.
        if (minBufferSize <= 0) {
            // 100毫秒数据
            minBufferSize = sampleRate * channelCount * 2 * 100 / 1000;
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channel, audioFormat,
                minBufferSize, AudioTrack.MODE_STREAM);
        // The stored volume is applied again to each new track.
        audioTrack.setStereoVolume(volume,volume);
    }

    /**
     * Same as prepare, but it returns the code and does not call errorListener.
     */
    public synchronized int check() {
        int result = initCodecs();
        if (result == NO_ERROR) {
            state = PlayerState.PREPARE;
        }
        return result;
    }

    public synchronized void prepare() {
        int result = initCodecs();
        if (result == NO_ERROR) {
            state = PlayerState.PREPARE;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != errorListener) {
                        errorListener.onError();
                    }
                }
            });
        }
    }

    /**
     * Closes the AAC streams, stops the track and flushes SoundTouch, but keeps the codecs and
     * AudioTrack. Setting the state to PREPARE lets start run again.
     */
    public final synchronized void reset() {
        LFLog.d(TAG, "clear");
        if (null != bufferedStream) {
            try {
                bufferedStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != fileStream) {
            try {
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (null != audioTrack) {
            audioTrack.stop();
        }
        if (null != soundTouch) {
            soundTouch.flush();
        }
        speed = one;
        rate = one;
        pitch = one;
        state = PlayerState.PREPARE;
    }

    /**
     * Works only from PREPARE. The encoder starts only if the output file opened. Position, byte
     * count and clock start are zeroed.
     */
    public synchronized void start() {
        if (state != PlayerState.PREPARE) {
            return;
        }
        LFLog.d(TAG, "Start");
        if (transcode) {
            openOutputFile();
            if (null != bufferedStream) {
                encoder.start();
            }
        }
        if (null != soundTouch) {
            soundTouch.init();
        }
        if (null != audioTrack) {
            audioTrack.play();
        }
        decoder.start();
        positionUs = 0;
        pausedPositionUs = 0;
        bytesWritten = 0;
        startTimeUs = -1;
        state = PlayerState.PLAY;
    }

    /**
     * Interrupts the encoder instead of letting it finish, then resets to PREPARE.
     */
    public synchronized void stop() {
        if (state != PlayerState.PLAY && state != PlayerState.PAUSE) {
            return;
        }
        LFLog.d(TAG, "Stop");
        decoder.stop();
        if (transcode) {
            encoder.stop(true);
        }
        reset();
    }

    /**
     * Pauses the decoder before the track so no new PCM arrives. Inside the lock, the latency is
     * subtracted before flush, because flush discards the queued audio the latency measures.
     * Setting PAUSE inside the lock stops writeAudio from advancing the position.
     */
    public synchronized void pause() {
        if (state != PlayerState.PLAY) {
            return;
        }
        LFLog.d(TAG, "Pause");
        decoder.pause();
        if (null != audioTrack) {
            audioTrack.pause();
            synchronized (lock) {
                // For example, 35280 bytes written with the head at 4410 stereo frames leaves
                // 35280-17640 = 17640 unplayed bytes, which is 100000 us at 44.1 kHz and speed 1.
                positionUs -= getLatencyUs();
                audioTrack.flush();
                bytesWritten = 0;
                state = PlayerState.PAUSE;
            }
        }
        startTimeUs = -1;
        pausedPositionUs = positionUs;
        if (null != soundTouch) {
            soundTouch.clearBuffer();
        }
        state = PlayerState.PAUSE;
        paused = true;
    }

    /**
     * bytesWritten is zeroed to match the track that pause flushed.
     */
    public synchronized void resume() {
        if (state != PlayerState.PAUSE) {
            return;
        }
        bytesWritten =0;
        LFLog.d(TAG, "Resume");
        if (null != audioTrack) {
            audioTrack.play();

        }
        decoder.resume();
        state = PlayerState.PLAY;
    }

    /**
     * Stops playback, releases the AudioTrack and returns to INIT, so prepare is needed before the
     * next start.
     */
    public synchronized void release() {
        stop();
        if (null != audioTrack) {
            audioTrack.release();
        }
        durationUs = 0;
        positionUs = 0;
        state = PlayerState.INIT;
        LFLog.d(TAG, "Release");
    }

    /**
     * Takes milliseconds, for example 1500 becomes 1500000 us for both the decoder and positionUs.
     * Playback is paused around the seek and resumed only if it was playing.
     */
    public synchronized void seekTo(long msec) {
        if (state != PlayerState.PLAY && state != PlayerState.PAUSE) {
            return;
        }
        boolean isPlaying = false;
        if (state == PlayerState.PLAY) {
            pause();
            isPlaying = true;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        startTimeUs = -1;
        decoder.seekTo(msec * 1000);
        positionUs = msec * 1000;
        pausedPositionUs = positionUs;
        if (isPlaying) {
            resume();
        }
    }

    /**
     * @return Milliseconds
     */
    public long getDuration() {
        // Integer division, so any sub-millisecond remainder is dropped.
        return durationUs / 1000;
    }

    /**
     * The playback head is in frames, so it is multiplied by 2*channelCount to get bytes;
     * audioTrack must not be null.
     */
    public final long getLatencyUs() {
        return bytesToUs(bytesWritten - audioTrack.getPlaybackHeadPosition() * 2 * channelCount);
    }

    /**
     * @return Microseconds
     */
    public synchronized long getCurrentTimeUs() {
        // Subtracts the latency only while the track is actually playing.
        long currentPositionUs = positionUs;
        if (null != audioTrack && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            currentPositionUs -= getLatencyUs();
        }
        return currentPositionUs;
    }

    /**
     * @return Microseconds
     */
    @Override
    public synchronized long getPts() {
        // Returns wall-clock start plus media progress since the last pause or seek, minus
        // latency. For example, startTimeUs 5000000, positionUs 2300000, pausedPositionUs 2000000
        // and latency 100000 give 5200000.
        synchronized (lock) {
            if (startTimeUs == -1) {
                startTimeUs = System.nanoTime() / 1000;
            }
            long currentPositionUs = positionUs - pausedPositionUs;

            if (null != audioTrack && audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                currentPositionUs -= getLatencyUs();
            }

            return currentPositionUs + startTimeUs;
        }
    }

    public boolean isPlaying() {
        // Also true while paused.
        return state == PlayerState.PLAY || state == PlayerState.PAUSE;
    }

    public void setOnErrorListener(OnPlayerErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnCompleteListener(OnPlayerCompleteListener listener) {
        this.completeListener = listener;
    }

    private static final float one = 1.0f;

    public String getAacPath(){
        return aacTempPath;
    }

    /**
     * Stored for tracks created later and applied to the current one.
     */
    public void setVolume(float volume) {
        this.volume = volume;
        if (null != audioTrack) {
            audioTrack.setStereoVolume(volume,volume);
        }
    }

    public void setRecreateFile(boolean recreate) {
        recreateFile = recreate;
    }

    /**
     * With recreateFile set, any existing file is replaced by a new empty one; otherwise output is
     * appended. On failure bufferedStream is null and start does not run the encoder.
     */
    public final void openOutputFile() {
        File file = new File(aacTempPath);
        if (recreateFile && file.exists()) {
            file.delete();
        }
        try {
            if (recreateFile) {
                file.createNewFile();
            }
            fileStream = new FileOutputStream(file, !recreateFile);
            bufferedStream = new BufferedOutputStream(fileStream);
        } catch (Exception e) {
            e.printStackTrace();
            bufferedStream = null;
        }
        // Reset so the first frames of this run are not filtered out by encodeCallback.
        lastEncodedTimeUs = 0;
    }

    public interface OnPlayerErrorListener {
        void onError();
    }

    public interface OnPlayerCompleteListener {
        void onComplete();
    }

    /** Lets the encoder's output thread flush this player's buffered stream while paused. */
    public class EncodeFlushCallback implements AudioEncodePipeline.FlushCallback {
        public final AudioSpeedPlayer player = AudioSpeedPlayer.this;
    }
}
