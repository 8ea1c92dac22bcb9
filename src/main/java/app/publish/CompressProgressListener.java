/*
 * Frame callback for the cover picker. onFrame saves the bitmap into a folder per draft under the
 * publish cache; when saving gives a path, it sets that path as the first media item's cover and
 * posts the list so observers refresh. onFail only logs.
 */
package app.publish;

import android.graphics.Bitmap;

import com.garrovan.business.ugc.publish.PublishContentViewModel;
import com.tordania.feed.model.entity.UploadMediaInfo;
import com.uc.sdk.ulog.LogInternal;

import java.io.File;
import java.util.List;

import app.cache.PublishCache;
import app.media.preview.FrameCallback;
import app.util.SystemUtil;

/** Saves the frame picked in the cover screen as the video's cover and republishes the media list. */
public final class CompressProgressListener implements FrameCallback {
    private final PublishContentViewModel viewModel;

    public CompressProgressListener(PublishContentViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onFrame(Bitmap bitmap, long time, int rotation) {
        // Each draft id gets its own folder, so covers from different drafts do not mix.
        File dir = new File(PublishCache.companion.getPublishCacheDir(), viewModel.getDraftId());
        SystemUtil.ensureDir(dir.getAbsolutePath());
        String coverPath = viewModel.saveVideoFrame(bitmap, dir);
        List<UploadMediaInfo> media = viewModel.getMediaItems();
        // Only the first media item gets the cover. Nothing is posted when saving returned no path
        // or there is no media.
        if (coverPath != null && media != null && !media.isEmpty()) {
            media.get(0).setCoverPath(coverPath);
            // postValue lets this run on a thread other than the main thread.
            viewModel.mediaList.postValue(media);
        }
    }

    @Override
    public void onFail() {
        LogInternal.w("PublishContentViewModel", "cover frame failed");
    }
}
