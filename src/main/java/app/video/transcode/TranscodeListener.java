package app.video.transcode;

import com.garrovan.business.ugc.edit.VideoEditFragment;
import com.garrovan.business.ugc.edit.VideoEditFragment.TranscodeHandler;
import audio.transcode.Mp4Transcoder;
import app.ui.page.edit.task.TranscodeInterruptTask;
import common.util.thread.executor.TaskExecutor;

/**
 * Every callback must also be a VideoEditFragment.TranscodeHandler; each event casts it and fails
 * with ClassCastException otherwise.
 */
public class TranscodeListener implements Mp4Transcoder.TranscodeListener {
    public final TranscodeCallback callback;

    public TranscodeListener(TranscodeHolder mp4Transcoder, TranscodeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onProgress(int progress) {
        ((TranscodeHandler) callback).onTranscodeProgress(progress);
    }

    @Override
    public void onFinished() {
        TranscodeHandler runnable = (TranscodeHandler) callback;
        runnable.onTranscodeFinished();
    }

    @Override
    public void onInterrupted() {
        TranscodeHandler runnable = (TranscodeHandler) callback;
        VideoEditFragment.hideProgress(runnable.fragment);
        // The interrupt task runs asynchronously, so it may run before or after the clip file is
        // deleted below.
        TaskExecutor.getInstance().execute(new TranscodeInterruptTask(runnable));
        runnable.fragment.deleteClipFile();
    }
}
