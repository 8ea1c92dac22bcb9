package app.bundle.update;

import app.util2.AppUtils;

/** Deletes a removed bundle's directory off the caller's thread. */
public final class DeleteFilesRunnable implements Runnable {
    public final SuperCacheManager manager;
    public final String dirPath;

    public DeleteFilesRunnable(SuperCacheManager manager, String dirPath) {
        this.manager = manager;
        this.dirPath = dirPath;
    }

    @Override
    public void run() {
        AppUtils.deleteFile(dirPath);
    }
}
