/*
 * Wraps a MediaCodec audio encoder fed with PCM chunks by AudioCaptureThread. start() builds the
 * codec through AudioMixer.createCodec and starts it; encode() queues one input buffer, then
 * drains each ready output buffer to the controller's processor; stop() releases the codec and
 * nulls it, after which encode() returns at once. encode and stop are synchronized, so stop cannot
 * release the codec mid-encode.
 */
package app.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;

import app.record.VideoAudioRecordController;
import com.garbeto.media.configuration.AudioConfiguration;
import com.garbeto.media.processor.IProcessor;

import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class AudioEncoder {
	public AudioConfiguration configuration;
	public MediaCodec codec;
	public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
	public AudioCallback callback;
	
	public AudioEncoder(AudioConfiguration configuration) {
		this.configuration = configuration;
	}
	
	public void start() {
		try {
			// An IOException leaves codec null, so later encode calls do nothing.
			codec = AudioMixer.createCodec(configuration);
			codec.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	synchronized public void stop() {
		if (codec != null) {
			codec.stop();
			codec.release();
			codec = null;
		}
	}

	synchronized public void encode(byte[] data, int offset, int length, long timestamp) {
		if(codec == null){
			return;
		}
		ByteBuffer[] inputBuffers = codec.getInputBuffers();
		ByteBuffer[] outputBuffers = codec.getOutputBuffers();
		// Waits up to 12,000 µs for a free input buffer; if none frees up, this chunk is dropped.
		int index = codec.dequeueInputBuffer(12000);
		if (index >= 0) {
			ByteBuffer buffer = inputBuffers[index];
			buffer.clear();
			buffer.put(data, offset, length);
			codec.queueInputBuffer(index, 0, length, timestamp, 0);
		}
		index = codec.dequeueOutputBuffer(bufferInfo, 12000);
		if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
			MediaFormat mediaFormat = codec.getOutputFormat();
			if (callback != null) {
				callback.onFormatChange(mediaFormat);
			}
		}
		while(index >= 0) {
			ByteBuffer buffer = outputBuffers[index];
			if(callback != null){
				VideoAudioRecordController controller = (VideoAudioRecordController) callback;
				IProcessor processor = controller.processor;
				if (processor != null) {
					processor.onAudioData(buffer, bufferInfo);
				}
				// Posts message 15 once, when the controller accepts the buffer info
				if (controller.isWritableFrame(bufferInfo) && controller.audioPending) {
					Handler handler = controller.mainHandler;
					if (handler != null) {
						handler.obtainMessage(15).sendToTarget();
						controller.audioPending = false;
					}
				}
			}
			codec.releaseOutputBuffer(index, false);
			// Later output buffers are polled with no wait, so the loop ends as soon as the codec
			// has nothing ready.
			index = codec.dequeueOutputBuffer(bufferInfo, 0);
		}
	}
}
