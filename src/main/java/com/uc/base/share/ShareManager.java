package com.uc.base.share;

import app.share.panel.DirectShare;
import app.share.panel.PanelShare;
import app.share.panel.SharePanelController;

/**
 * Entry of the share SDK: hands out the strategies of app.share.panel.
 */
public final class ShareManager {

    public enum Type {
        /** Every app that takes the share type, in a paged grid. */
        TypeAll,
        /** The configured channels with CopyLink and More. */
        TypePreset
    }

    private ShareManager() {
    }

    public static IShare createShareInstance(Type type) {
        return type == Type.TypeAll ? new PanelShare() : new SharePanelController();
    }

    /** Shares straight to one app; an empty package opens the system chooser. */
    public static IShare createShareInstance(String packageName, String className) {
        return new DirectShare(packageName, className);
    }
}
