package com.uc.base.share.extend.data;

/** Holds the media download delegate the app may set; without one DirectShare uses its own. */
public final class ShareDataProcessorManager {
    private static final ShareDataProcessorManager INSTANCE = new ShareDataProcessorManager();

    public IShareMediaDownloadDelegate mediaDownloadDelegate;

    public static ShareDataProcessorManager getInstance() {
        return INSTANCE;
    }

    public IShareMediaDownloadDelegate getMediaDownloadDelegate() {
        return mediaDownloadDelegate;
    }
}
