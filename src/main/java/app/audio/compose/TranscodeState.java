/*
 * Lifecycle states of a transcode job, ending in error, interrupt or finished.
 */
package app.audio.compose;

public enum TranscodeState {
    INIT,
    PREPARED,
    RUNNING,
    ERROR,
    INTERRUPT,
    FINISHED
}
