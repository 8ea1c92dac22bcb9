package app.monitor.upload;

import h.w.a.n_2;

public final class UploaderConfig implements n_2 {
    /**
     * A fixed name for the uploader; nothing in this class changes it.
     */
    public final String uploaderName = "DWUploader";
}
