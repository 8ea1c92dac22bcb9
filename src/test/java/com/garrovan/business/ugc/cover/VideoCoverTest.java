/*
 * Checks the hand-off between the publish page and the cover picker in one pass. A publish
 * activity is built on a cache file, its cover button is tapped, and the intent it starts is
 * checked for the cover activity and the same video path. That intent is then used to build the
 * cover activity, whose confirm button must finish it with RESULT_OK and a "video_time" extra.
 */
package com.garrovan.business.ugc.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.garrovan.business.ugc.publish.PublishContentActivity;
import com.garrovan.business.ugc.publish.PublishContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import app.start.Host;

@RunWith(RobolectricTestRunner.class)
public class VideoCoverTest {
    /** The publish page's cover button opens the cover picker on its video; confirming hands the time back. */
    @Test
    public void coverButtonOpensThePickerOnTheVideoAndConfirmReturnsToPublish() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        // 4096 zero bytes, so the path exists on disk for both screens.
        File video = new File(app.getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        PublishContentActivity publish = Robolectric.buildActivity(PublishContentActivity.class,
                new Intent(app, PublishContentActivity.class).putExtra("video_path", video.getPath())).setup().get();
        // Runs a second of posted main-thread work so the fragment's setup finishes before its
        // binding is used.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Granted before the tap, so the click runs with the storage permission already held.
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        PublishContentFragment.getMBinding((PublishContentFragment) publish.getSupportFragmentManager()
                .findFragmentByTag("fragment_impl")).roundTextViewC.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Robolectric records started activities instead of launching them; this pops the recorded
        // intent so the test can build the picker from it.
        Intent open = shadowOf(publish).getNextStartedActivity();
        assertEquals(VideoCoverActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video.getPath(), open.getStringExtra("video_path"));
        VideoCoverActivity cover = Robolectric.buildActivity(VideoCoverActivity.class, open).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Both screens host their fragment under the tag "fragment_impl".
        VideoCoverFragment fragment = (VideoCoverFragment) cover.getSupportFragmentManager().findFragmentByTag("fragment_impl");
        fragment.binding.confirmText.performClick();
        assertTrue(cover.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cover).getResultCode());
        // Only the presence of the time is checked, not its value.
        assertTrue(shadowOf(cover).getResultIntent().hasExtra("video_time"));
    }
}
