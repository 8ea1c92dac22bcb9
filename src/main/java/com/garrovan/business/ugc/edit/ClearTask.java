package com.garrovan.business.ugc.edit;

import app.util.SystemUtil;

/** Deletes the folder of cached frame images. */
public final class ClearTask implements Runnable {
    @Override
    public final void run() {
        // Deletes the whole folder. saveBitmap creates it again on the next write.
        SystemUtil.deleteFileByPath(VideoEditVM.cacheHolder.getCacheDir());
    }

    public static final ClearTask INSTANCE = new ClearTask();
}
