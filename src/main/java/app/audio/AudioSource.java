/*
 * Empty marker type; AudioCaptureThread casts it to MicrophoneSource.
 */
package app.audio;

public interface AudioSource {
}
