/*
 * Holds the AudioRecord that AudioCaptureThread reads; initRecorder must run before the recorder
 * is started or read.
 */
package app.audio;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.os.Build;

import com.garbeto.media.configuration.AudioConfiguration;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class MicrophoneSource implements AudioSource {
	public AudioRecord recorder;

	/**
	 * Buffer size is the platform minimum for the configured rate, channel and encoding.
	 */
	public void initRecorder(AudioConfiguration configuration){
		recorder = new AudioRecord(configuration.source,
				configuration.frequency, configuration.channel, configuration.encoding,
				AudioRecord.getMinBufferSize(configuration.frequency, configuration.channel, configuration.encoding));
	}
}
