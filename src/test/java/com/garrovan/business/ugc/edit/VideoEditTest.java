package com.garrovan.business.ugc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garrovan.id.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.databinding2.VideoEditBinding;
import app.start.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoEditTest {
    /**
     * The trim screen by its route: for a file it shows, and "next" starts the clip
     * transcode, which the device here can't decode, so the failure toast shows and the screen stays.
     */
    @Test
    public void editOpensForAFileAndReportsAClipTheDeviceCannotTranscode() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // the device reads the video's length (8 s)
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        VideoEditActivity activity = open(app, video);
        assertFalse(activity.isFinishing());
        VideoEditBinding binding = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().findFragmentByTag("fragment_impl").requireView());
        binding.timeView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(app.getString(R.string.process_video_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static VideoEditActivity open(Application app, File video) {
        ARouter.getInstance().build("/ugc/video/edit").withString("video_path", video.getPath()).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }
}
