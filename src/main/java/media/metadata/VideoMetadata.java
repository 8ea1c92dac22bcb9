/*
 * Fills the width, height, duration, bitrate and rotation of a local video file from
 * MediaMetadataRetriever. A null or empty path, a missing file or a key the file lacks leaves the
 * field at 0, and the retriever is released even when reading throws.
 */
package media.metadata;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.garbeto.media.utils.MediaUtil;

import java.io.File;
import java.io.IOException;

/**
 * This structure contains metadata information about a video.
 */
public class VideoMetadata {
    public int width;
    public int height;
    public long duration;
    public int rotation;
    public int bitrate;

    /**
     * Constructs a metadata object for given video.
     *
     * @param path           Path of the video file.
     * @param grabFirstFrame Whether to also open the video track with a MediaExtractor.
     */
    public VideoMetadata(String path, boolean grabFirstFrame) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File tapFile = new File(path);
        if (!tapFile.exists()) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
        retriever.setDataSource(tapFile.getAbsolutePath());

        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        if (!TextUtils.isEmpty(width)) {
            // A non-numeric value throws NumberFormatException out of the constructor, after the
            // finally block releases the retriever.
            this.width = Integer.valueOf(width);
        }
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        if (!TextUtils.isEmpty(height)) {
            this.height = Integer.valueOf(height);
        }


        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        if (!TextUtils.isEmpty(duration)) {
            // METADATA_KEY_DURATION is in milliseconds.
            this.duration = Long.valueOf(duration);
        }

        String bitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (!TextUtils.isEmpty(bitrate)) {
            this.bitrate = Integer.valueOf(bitrate);
        }
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (!TextUtils.isEmpty(rotation)) {
            this.rotation = Integer.valueOf(rotation);
        }
        } finally {
            retriever.release();
        }
        // Runs after the retriever is released; an IOException here is only printed, so the fields
        // read above are kept.
        if (grabFirstFrame) {
            // Read the frame rate of the video track; the value is not kept.
            try {
                MediaExtractor extractor = MediaUtil.createExtractor(path);
                int index = MediaUtil.getAndSelectVideoTrackIndex(extractor);

                MediaFormat format = extractor.getTrackFormat(index);
                if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    format.getInteger(MediaFormat.KEY_FRAME_RATE);
                }

                extractor.release();
            } catch (IOException e) {
                    e.printStackTrace();
            }
        }
    }
}
