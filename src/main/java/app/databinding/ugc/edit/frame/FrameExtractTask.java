package app.databinding.ugc.edit.frame;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.garrovan.business.ugc.edit.VideoEditVM;

import java.io.IOException;

/**
 * Reads the duration in milliseconds of the video to edit and posts it to the view model's
 * timestamps; -1 when the file can't be read, which closes the edit screen.
 */
public class FrameExtractTask implements Runnable {
    public final VideoEditVM viewModel;
    public final String path;

    public FrameExtractTask(VideoEditVM viewModel, String path) {
        this.viewModel = viewModel;
        this.path = path;
    }

    @Override
    public void run() {
        long duration = -1L;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (!TextUtils.isEmpty(value)) {
                duration = Long.parseLong(value);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        viewModel.getTimestamps().postValue(duration);
    }
}
