package com.garrovan.business.ugc.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;

import java.util.concurrent.TimeUnit;

import app.databinding2.FragmentRecordBinding;
import app.start.Host;
import com.garrovan.business.ugc.edit.VideoEditActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoRecordTest {
    /**
     * The recorder as the home record entry opens it: the 5 s hint shows, "next" stays off until a clip is long
     * enough, and the album button asks for storage and opens the video picker for a pick to edit.
     */
    @Test
    public void recorderOpensByRouteAndAVideoPickedFromTheAlbumGoesToEdit() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/ugc/video/record").navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoRecordActivity.class.getName(), started.getComponent().getClassName());
        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        VideoRecordFragment fragment = (VideoRecordFragment) activity.recordFragment;
        FragmentRecordBinding binding = VideoRecordFragment.getBinding(fragment);
        assertTrue(binding.tvRecordHint.getText().toString().contains("5s"));
        assertFalse(binding.ivCompleteRecord.isEnabled());

        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        binding.coverImage.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("video/mp4", picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[0]);

        // the device's picker hands back a 6 s video: it goes on to the edit page (trim, then publish)
        File longVideo = video(app, "long.mp4", "6000");
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setDataAndType(Uri.fromFile(longVideo), "video/mp4"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent edit = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(longVideo.getPath(), edit.getStringExtra("video_path"));
    }

    /** Opened without the camera, microphone and storage (a link): the recorder asks for them as it starts; a refusal is told. */
    @Test
    public void recorderAsksForMissingPermissionsAsItStarts() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/ugc/video/record").navigation(app);
        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You need to grant access to CAMERA, MICROPHONE, Write external storage",
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Host.run(300);
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(java.util.Arrays.asList("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE"), java.util.Arrays.asList(asked.requestedPermissions));
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, -1, 0});
        assertEquals("some permissions denied", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    private static File video(Application app, String name, String durationMs) {
        File file = new File(app.getCacheDir(), name);
        try {
            Files.write(file.toPath(), new byte[1024]);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        return file;
    }
}
