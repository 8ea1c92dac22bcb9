/*
 * Holds the thumbnail frames for the video editor and the cache folder they are written to.
 * startFrameLoading hands frameCallback to a PreviewController. Each Bitmap it delivers is saved
 * as a JPEG in the shared cacheDir and posted on frames as a Codec of path and video timestamp. On
 * ON_DESTROY and again in onCleared, the cache folder is deleted through ClearTask on
 * ExecutorHolder's executor, and the loader is cancelled and detached, so frames arriving later
 * are not saved.
 */
package com.garrovan.business.ugc.edit;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.thread2.ExecutorHolder;
import app.databinding.ugc.edit.frame.Codec;
import app.databinding.ugc.edit.frame.FrameExtractTask;
import app.record.media.VideoStorage;
import app.media.preview.FrameCallback;
import app.media.preview.PreviewController;
import app.util.SystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class VideoEditVM extends ViewModel implements LifecycleEventObserver {
    public final MutableLiveData<Long> timestamps = new MutableLiveData<>();
    public final MutableLiveData<Codec> frames = new MutableLiveData<>();
    public PreviewController frameLoader;
    public final FrameCallback frameCallback = new FrameCallback() {
        @Override
        public void onFrame(Bitmap bitmap, long timestamp, int index) {
            // A frame is still posted when saving fails, with an empty path.
            String path = VideoEditVM.this.saveBitmap(bitmap, VideoEditVM.cacheHolder.getCacheDir(), VideoEditVM.this.buildFileName(timestamp));
            Codec frame = new Codec(path, timestamp);
            // postValue rather than setValue, so this can run on a non-main thread.
            VideoEditVM.this.getFrames().postValue(frame);
        }

        @Override
        public void onFail() {
            // Frames that fail to load are skipped.
        }
    };
    /**
     * Resolved once at class load, in the static block, and shared by every instance and by
     * ClearTask.
     */
    public static final String cacheDir;
    public static final CacheHolder cacheHolder = new CacheHolder();

    public final MutableLiveData<Long> getTimestamps() {
        return this.timestamps;
    }

    public final MutableLiveData<Codec> getFrames() {
        return this.frames;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        switch (event) {
            case ON_DESTROY:
                {
                    // Deletion is queued on the executor, so files written after this point may
                    // survive it.
                    this.clearCache();
                    PreviewController loader = this.frameLoader;
                    if (loader != null) {
                        loader.cancel();
                    }

                    loader = this.frameLoader;
                    if (loader != null) {
                        loader.setFrameCallback(null);
                    }
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onCleared() {
        this.clearCache();
        PreviewController loader = this.frameLoader;
        if (loader != null) {
            loader.setFrameCallback(null);
        }

        loader = this.frameLoader;
        if (loader != null) {
            loader.cancel();
        }

    }

    public final void extractFrames(String path) {
        ExecutorHolder.executor.execute(new FrameExtractTask(this, path));
    }

    /**
     * The loader is kept in a field so the lifecycle hooks can cancel and detach it later; a null
     * loader is stored and nothing starts.
     */
    public final void startFrameLoading(int orientation, int widthPixels, int heightPixels, PreviewController frameLoader) {
        this.frameLoader = frameLoader;
        PreviewController loader = this.frameLoader;
        if (loader != null) {
            loader.setOrientation(orientation);
            loader.setSize(widthPixels, heightPixels);
            loader.setFrameCallback(this.frameCallback);
            loader.start();
        }

    }

    /**
     * Returns the absolute path of the written JPEG, or an empty string on a null bitmap, a failed
     * compress or an IOException; failed files are deleted.
     */
    public final String saveBitmap(Bitmap bitmap, String cacheDir, String fileName) {
        if (bitmap == null) {
            return "";
        }

        File cacheDirFile = new File(cacheDir);
        if (!cacheDirFile.exists()) {
            // mkdir creates only the last folder; if a parent is missing, opening the stream
            // throws and the catch path returns an empty string.
            cacheDirFile.mkdir();
        }

        File file = new File(cacheDirFile, fileName);
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // JPEG at quality 80; compress returning false means nothing usable was written.
            boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            stream.flush();
            stream.close();
            if (!written) {
                file.delete();
                return "";
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
            return "";
        }

        return file.getAbsolutePath();
    }

    /**
     * With a clock of 5000 ms and timestamp 1200, this gives "5000_1200.jpg"; the clock prefix
     * keeps repeat frames at one timestamp apart, unless they land in the same millisecond.
     */
    public final String buildFileName(long timestamp) {
        return String.valueOf(System.currentTimeMillis()) + "_" + timestamp + ".jpg";
    }

    public final void clearCache() {
        ExecutorHolder.executor.execute(ClearTask.INSTANCE);
    }

    static {
        VideoStorage storage = VideoStorage.INSTANCE;
        // Uses the application-wide context, since no instance exists during static
        // initialisation.
        Context context = SystemUtil.context;
        cacheDir = storage.getImageFolderPath(context);
    }

    /**
     * Exposes cacheDir through a single static instance; the private constructor blocks others.
     */
    public static final class CacheHolder {
        private CacheHolder() {
        }

        public final String getCacheDir() {
            return VideoEditVM.cacheDir;
        }
    }
}
