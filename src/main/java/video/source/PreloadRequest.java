/*
 * Carries the VideoMetaData to preload and two flags. SourcePreloadManager treats replaced as a
 * reason to re-parse even before expiry, and replaceUrl does nothing unless enabled is set.
 */
package video.source;

import app.log.Logger;
import app.video.meta.VideoMetaData;

public class PreloadRequest {
    public VideoMetaData source;
    public boolean replaced = false;
    public boolean enabled = true;

    public PreloadRequest(VideoMetaData source) {
        this.source = source;
    }

    public void setReplaced(boolean replaced) {
        Logger.verbose(TAG, " [preload video]  设置换原标记 " + source.getVideoKey());
        this.replaced = replaced;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private static final String TAG = "VIDEO.SourcePreloadRequest";
}
