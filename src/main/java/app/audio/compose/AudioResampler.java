/*
 * Decodes a time range of the source audio into 16-bit PCM in a temp file next to the output,
 * converting the channel count chunk by chunk. The decoder reports through decodeListener, so
 * outputStream must be open before decoding starts. onAudioFormatChanged records the decoded rate
 * and channel count, and sets resample when the rate differs from the target. When decoding ends,
 * the temp file either becomes the output by rename or is fed through resample() into the output,
 * which then removes it. Progress runs 0 to 1, split evenly between the two passes when resampling
 * happens.
 */
package app.audio.compose;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.garbeto.media.utils.LFLog;

import h.g.util.TextUtil;
import app.audio.AudioMixer;
import h.n.a.i.data.JsonCollector;

import app.media.audio.AudioDecodeListener;
import audio.transcode.AudioCutDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class AudioResampler {
    private static final String TAG = "AudioDecodeResampler";
    public MediaCodec codec;
    public MediaExtractor extractor;
    public MediaFormat format;
    public boolean resample;
    public String sourcePath;
    public String outputPath;
    public String tempPath;
    public FileOutputStream outputStream;
    public ProgressOutputStream progressStream;
    public int targetSampleRate;
    public int targetChannelCount;
    public long startTimeUs = 0;
    public long endTimeUs;
    public int sampleRate;
    public int channelCount;
    public AudioCutDecoder decoder;
    public ResampleListener listener;
    public boolean finished;
    public boolean cancelled;
    /** The decoder for sourcePath is configured. */
    public boolean prepared;
    private boolean writeFailed;

    public AudioResampler(
            String sourcePath, String outputPath,
            int targetChannelCount, int targetSampleRate,
            long startTimeUs, long endTimeUs) {
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
        // Decoded PCM goes to outputPath plus ".tmp" until it is renamed or resampled into
        // outputPath.
        tempPath = TextUtil.concatString(outputPath, ".tmp");
        this.targetSampleRate = targetSampleRate;
        this.targetChannelCount = targetChannelCount;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
    }

    public AudioDecodeListener decodeListener = new AudioDecodeListener() {
        @Override
        public void onAudioDecode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
            // Only the valid region [offset, offset + size) of the codec buffer is copied, into a
            // fresh array of exactly size bytes.
            bb.position(bi.offset);
            bb.limit(bi.offset + bi.size);
            byte[] pcmBuffer = new byte[bi.size];
            bb.get(pcmBuffer);

            if (listener != null) {
                // Example: a start of 0, an end of 10,000 and a presentation time of 5,000,000
                // give 0.5. Equal start and end give a zero divisor, so the double result is
                // infinite or NaN.
                double progress = (double) bi.presentationTimeUs / (endTimeUs * 1000L - startTimeUs * 1000L);
                // Decoding covers the first half of the progress when a resampling pass follows.
                listener.onResampleProgress((float) (resample ? progress / 2.0 : progress));
            }

            // channelCount is 0 until onAudioFormatChanged runs. Both sides are treated as 16-bit
            // samples, so only the channel layout changes.
            if (channelCount != targetChannelCount) {
                byte[] temp = AudioMixer.convertChannels(pcmBuffer, channelCount, 16, targetChannelCount, 16);
                pcmBuffer = temp;
            }
            // A failed write is logged and reported when decoding finishes. Later chunks are still written.
            try {
                outputStream.write(pcmBuffer);
            } catch (IOException e) {
                writeFailed = true;
                LFLog.e(TAG, TextUtil.newBuilder("write pcm data error:")
                        .append(Log.getStackTraceString(e)).toString());
            }
        }

        @Override
        public void onAudioFormatChanged(MediaFormat mf) {
            // These values drive the channel conversion above and the rate passed to resample().
            sampleRate = mf.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = mf.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            LFLog.d(TAG, TextUtil.newBuilder("audio format changed:mAudioSampleRate=")
                    .append(sampleRate)
                    .append(", mAudioChannelCount=").append(channelCount).toString());
            JsonCollector jsonCollector =  JsonCollector.getInstance();
            // The decoded format's text is stored in the shared JsonCollector under the transcode
            // parent key.
            jsonCollector.put(jsonCollector.params.get("key_desc_parent_transcode"),  "compose-mf-chg", mf.toString());
            resample = (sampleRate != targetSampleRate);
        }

        @Override
        public void onDecodeFinished(boolean ok) {
            LFLog.d(TAG, TextUtil.newBuilder("audio decode finished, mResample:")
                    .append(resample).toString());
            try {
                // The stream is closed before the temp file is renamed or read back by resample().
                outputStream.flush();
                outputStream.close();
            } catch (IOException e) {
                LFLog.e(TAG, Log.getStackTraceString(e));
            }
            if (writeFailed) {
                // On a failed write the partial temp file is removed, and neither rename nor
                // resampling happens.
                new File(tempPath).delete();
                if (listener != null) {
                    listener.onResampleError();
                }
                return;
            }
            if (resample) {
                resample();
            } else {
                // No rate change is needed, so the decoded file becomes the output as it is.
                new File(tempPath).renameTo(new File(outputPath));
                if (listener != null) {
                    listener.onResampleFinished();
                }
            }
        }
    };

    /**
     * Runs on the caller's thread after decoding; reads the temp PCM, writes resampled PCM to
     * outputPath through a ProgressOutputStream, and always deletes the temp file.
     */
    public final void resample() {
        FileInputStream inputStream = null;
        try {
            File inputFile = new File(tempPath);
            File outputFile = new File(outputPath);
            inputStream = new FileInputStream(inputFile);

            // Long arithmetic. Example: 1,000,000 bytes, a target of 44,100 and a source of 48,000
            // give 918,750. A sampleRate of 0 throws ArithmeticException, which the outer catch
            // reports as an error.
            final long expectedSize = inputFile.length() * targetSampleRate / sampleRate;
            try {
                // Any old output is removed so the new file starts empty.
                outputFile.delete();
                outputFile.createNewFile();
            } catch (IOException e) {
                LFLog.e(TAG,
                        TextUtil.newBuilder("create file [")
                                .append(outputPath).append("] error:")
                                .append(Log.getStackTraceString(e)).toString());
                throw e;
            }
            try {
                FileOutputStream outputStream = new FileOutputStream(outputFile);
                progressStream = new ProgressOutputStream(outputStream);
                progressStream.callback = new ProgressOutputStream.ProgressCallback() {
                    @Override
                    public void onBytesWritten(long bytes) {
                        if (listener != null) {
                            // Resampling covers the second half of the progress.
                            float progress = (float) ((double) bytes / expectedSize / 2.0) + 0.5f;
                            listener.onResampleProgress(progress);
                        }
                    }
                };
            } catch (FileNotFoundException e) {
                LFLog.e(TAG,
                        TextUtil.newBuilder("open file [")
                                .append(outputPath).append("] error:")
                                .append(Log.getStackTraceString(e)).toString());
                throw e;
            }

            // onResampleFinished follows only if this call returns without throwing.
            new AudioComposerFile.PcmResampler(
                    inputStream,
                    progressStream,
                    sampleRate,
                    targetSampleRate,
                    2,
                    2,
                    targetChannelCount,
                    2147483647L,
                    0.0,
                    0,
                    true);
            if (listener != null) {
                listener.onResampleFinished();
            }
            finished = true;
        } catch (Exception e) {
            LFLog.e(TAG, Log.getStackTraceString(e));
            if (listener != null) {
                listener.onResampleError();
            }
        } finally {
            // Close failures are ignored so that the temp file is still deleted.
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
            }
            try {
                if (progressStream != null) {
                    progressStream.flush();
                    progressStream.close();
                }
            } catch (IOException e) {
            }
            new File(tempPath).delete();
        }
    }

    /**
     * Progress values are fractions from 0 to 1 and may pass 1 when the size estimate runs short.
     */
    public interface ResampleListener {
        void onResampleProgress(float progress);

        void onResampleFinished();

        void onResampleError();
    }
}
