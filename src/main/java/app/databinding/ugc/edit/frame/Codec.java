package app.databinding.ugc.edit.frame;

/**
 * One extracted preview frame of the video being edited: the JPEG it was saved to and its time.
 */
public class Codec {
    public final String path;
    public final long timestamp;

    public Codec(String path, long timestamp) {
        this.path = path;
        this.timestamp = timestamp;
    }
}
