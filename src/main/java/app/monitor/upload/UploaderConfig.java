/*
 * Uploader configuration for analytics, holding only the uploader name as a constant.
 */
package app.monitor.upload;

import com.ut.mini.UTUploaderConfig;

public final class UploaderConfig implements UTUploaderConfig {
    public final String uploaderName = "DWUploader";
}
