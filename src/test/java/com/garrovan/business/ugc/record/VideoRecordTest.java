package com.garrovan.business.ugc.record;

import static org.junit.Assert.assertArrayEquals;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.databinding2.FragmentRecordBinding;
import app.mp4.MediaDevice;
import app.mp4.model.CameraManager;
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

    /**
     * Holding the record button records a clip, and again a second one: the camera (Camera1) opens on the preview's
     * surface and switches, the microphone's PCM goes through the app's capture thread and AAC encoder into each clip's
     * MP4. The device's codecs pass their input through, so a clip holds the PCM the microphone gave, in order.
     */
    @Test
    @Config(instrumentedPackages = "com.garbeto.media.shortvideo.audio.SoundTouch")
    public void holdingRecordRecordsTheMicrophoneIntoAClip() throws Exception {
        ByteArrayOutputStream heard = new ByteArrayOutputStream();
        VideoRecordFragment fragment = recorder(heard);
        FragmentRecordBinding binding = VideoRecordFragment.getBinding(fragment);
        java.util.concurrent.atomic.AtomicBoolean glStop = Host.glThread(binding.cameraView.surfaceView);
        Host.run(200);
        assertEquals(1, ShadowCamera.getLastOpenedCameraId()); // the front camera
        assertTrue(shadowOf(CameraManager.getInstance().camera).isPreviewing());
        binding.switchCameraButton.performClick();
        Host.run(200);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(CameraManager.getInstance().camera).isPreviewing());
        assertFalse(fragment.facingObservable.get());
        binding.flashButton.performClick(); // the back camera's torch goes on
        assertEquals("torch", CameraManager.getInstance().camera.getParameters().getFlashMode());
        assertTrue(fragment.torchObservable.get());
        Host.hold(binding.recordButtonLayout, 1500);
        assertTrue(Host.runUntil(() -> fragment.controller.clips.size() == 1, 5000));
        Host.run(500);
        int second = heard.size(); // the microphone is closed between clips
        Host.hold(binding.recordButtonLayout, 1500);
        assertTrue(Host.runUntil(() -> fragment.controller.clips.size() == 2, 5000));
        glStop.set(true);

        byte[] spoken = heard.toByteArray();
        int[] from = {0, second};
        int[] to = {second, spoken.length};
        for (int i = 0; i < 2; i++) { // each clip holds what the microphone gave while it was recorded, in order
            byte[] clip = Files.readAllBytes(new File(fragment.controller.clips.get(i).name).toPath());
            assertTrue(clip.length + " of " + (to[i] - from[i]), clip.length > (to[i] - from[i]) / 3);
            assertArrayEquals(java.util.Arrays.copyOfRange(spoken, from[i], from[i] + clip.length), clip);
        }
        // the screen goes: its surface is destroyed and the camera closed
        android.hardware.Camera camera = CameraManager.getInstance().camera;
        binding.cameraView.surfaceView.surfaceCallback.surfaceDestroyed(null);
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(Host.crashes.isEmpty());
    }

    /**
     * Takes of 3 s (the camera's GL frames go into the video encoder's input surface): two make "next" go on, deleting
     * the last turns it off, a third turns it on again; it combines the clips into one video, whose audio is the two
     * kept clips' audio in order and whose frames go on in time across the join, and opens the publish page on it.
     */
    @Test
    @Config(instrumentedPackages = "com.garbeto.media.shortvideo.audio.SoundTouch", shadows = {MediaDevice.Codec.class,
            MediaDevice.Egl.class, MediaDevice.Presentation.class, MediaDevice.Extractor.class, MediaDevice.Muxer.class})
    public void takesAreCombinedAndGoOnToPublish() throws Exception {
        MediaDevice.install();
        VideoRecordFragment fragment = recorder(new ByteArrayOutputStream());
        FragmentRecordBinding binding = VideoRecordFragment.getBinding(fragment);
        java.util.concurrent.atomic.AtomicBoolean glStop = Host.glThread(binding.cameraView.surfaceView);
        Host.run(200);
        for (int take = 1; take <= 3; take++) {
            Host.hold(binding.recordButtonLayout, 3000);
            int clips = Math.min(take, 2);
            assertTrue(Host.runUntil(() -> fragment.controller.clips.size() == clips, 5000));
            Host.run(300);
            if (take == 2) { // the second take is deleted: 3 s is too short again
                assertTrue(binding.ivCompleteRecord.isEnabled());
                binding.deleteButton.performClick();
                Host.run(300);
                androidx.fragment.app.DialogFragment asked = (androidx.fragment.app.DialogFragment) fragment.getParentFragmentManager()
                        .findFragmentByTag(com.garrovan.dialog.SimpleContentDialog.class.getSimpleName());
                asked.getDialog().findViewById(com.garrovan.id.R.id.confirm_button).performClick();
                assertEquals(1, fragment.controller.clips.size());
                assertFalse(binding.ivCompleteRecord.isEnabled());
            }
        }
        assertTrue(binding.ivCompleteRecord.isEnabled());
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        for (app.media.record.RecordInfo clip : fragment.controller.clips) {
            audio.write(track(clip.name, "audio/", new ArrayList<>()));
        }
        binding.ivCompleteRecord.performClick();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10_000));
        glStop.set(true);
        Intent publish = shadowOf(app).getNextStartedActivity();
        assertEquals(com.garrovan.business.ugc.publish.PublishContentActivity.class.getName(), publish.getComponent().getClassName());
        String combined = publish.getStringExtra("video_path");
        assertArrayEquals(audio.toByteArray(), track(combined, "audio/", new ArrayList<>()));
        List<Long> times = new ArrayList<>();
        track(combined, "video/", times);
        for (int i = 1; i < times.size(); i++) {
            assertTrue(times.toString(), times.get(i) > times.get(i - 1));
        }
        assertTrue(times.toString(), times.get(times.size() - 1) > 5_000_000L);
        binding.cameraView.surfaceView.surfaceCallback.surfaceDestroyed(null);
        assertTrue(Host.crashes.isEmpty());
    }

    /** Takes with video and no audio combine into one video of both takes' frames. */
    @Test
    @Config(shadows = {MediaDevice.Codec.class, MediaDevice.Extractor.class, MediaDevice.Muxer.class})
    public void takesWithoutAudioAreCombined() throws Exception {
        Host.start();
        MediaDevice.install();
        Application app = RuntimeEnvironment.getApplication();
        List<String> takes = new ArrayList<>();
        for (String name : new String[]{"silent1.mp4", "silent2.mp4"}) {
            File take = new File(app.getCacheDir(), name);
            Files.write(take.toPath(), new byte[1024]);
            MediaDevice.silentTake(take.getPath(), "v0v1");
            takes.add(take.getPath());
        }
        com.garbeto.media.shortvideo.combine.VideoCombiner combiner = new com.garbeto.media.shortvideo.combine.VideoCombiner();
        combiner.setInputPaths(takes);
        String combined = new File(app.getCacheDir(), "combined.mp4").getPath();
        combiner.setOutputPath(combined);
        Boolean[] failed = {null};
        combiner.setListener((fail, duration) -> failed[0] = fail);
        assertEquals(0, combiner.prepare());
        combiner.combine();
        assertTrue(Host.runUntil(() -> failed[0] != null, 5000));
        assertFalse(failed[0]);
        assertEquals("v0v1v0v1", new String(track(combined, "video/", new ArrayList<>()), "US-ASCII"));
    }

    /** Back on the progress dialog cancels the combine and closes the dialog; "next" again combines and goes on to publish. */
    @Test
    @Config(shadows = {MediaDevice.Codec.class, MediaDevice.Extractor.class, MediaDevice.Muxer.class})
    public void backCancelsTheCombineAndTheNextOneGoesOnToPublish() throws Exception {
        VideoRecordFragment fragment = recorder(new ByteArrayOutputStream());
        MediaDevice.install();
        Application app = RuntimeEnvironment.getApplication();
        List<app.media.record.RecordInfo> takes = new ArrayList<>();
        for (String name : new String[]{"take1.mp4", "take2.mp4"}) {
            app.media.record.RecordInfo take = new app.media.record.RecordInfo();
            take.name = new File(app.getCacheDir(), name).getPath();
            take.duration = 10_000;
            Files.write(new File(take.name).toPath(), new byte[1024]);
            MediaDevice.take(take.name);
            takes.add(take);
        }
        fragment.controller.restoreVideoClips(takes);
        fragment.combineClips();
        assertTrue(fragment.processDialog.isShowing());
        fragment.processDialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        fragment.processDialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(fragment.processDialog.isShowing());
        Host.run(300);
        fragment.combineClips();
        assertTrue(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10_000));
        Intent publish = shadowOf(app).getNextStartedActivity();
        assertEquals(com.garrovan.business.ugc.publish.PublishContentActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals("v0v1v2v3v4v5v6v7v8v9v0v1v2v3v4v5v6v7v8v9",
                new String(track(publish.getStringExtra("video_path"), "video/", new ArrayList<>()), "US-ASCII"));
        assertTrue(Host.crashes.isEmpty());
    }

    /** The recorder as the home record entry opens it, on a camcorder with every permission granted. */
    private static VideoRecordFragment recorder(ByteArrayOutputStream heard) throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        Host.camcorder(heard);
        ARouter.getInstance().build("/ugc/video/record").navigation(app);
        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return (VideoRecordFragment) activity.recordFragment;
    }

    /** The bytes of the file's first track of the given kind, as the device's extractor reads them, with each sample's time. */
    private static byte[] track(String path, String kind, List<Long> times) throws java.io.IOException {
        android.media.MediaExtractor extractor = new android.media.MediaExtractor();
        extractor.setDataSource(path);
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            if (extractor.getTrackFormat(i).getString(android.media.MediaFormat.KEY_MIME).startsWith(kind)) {
                extractor.selectTrack(i);
                break;
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        java.nio.ByteBuffer buffer = java.nio.ByteBuffer.allocate(1 << 16);
        for (int size; (size = extractor.readSampleData(buffer, 0)) >= 0; extractor.advance()) {
            times.add(extractor.getSampleTime());
            byte[] sample = new byte[size];
            buffer.get(sample);
            out.write(sample);
        }
        extractor.release();
        return out.toByteArray();
    }

    /** On a device without a camera the preview's surface opens none, and the recorder says so. */
    @Test
    public void aDeviceWithoutACameraIsTold() throws Exception {
        Host.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, false);
        ARouter.getInstance().build("/ugc/video/record").navigation(app);
        VideoRecordActivity activity = Robolectric.buildActivity(VideoRecordActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        FragmentRecordBinding binding = VideoRecordFragment.getBinding((VideoRecordFragment) activity.recordFragment);
        Host.glThread(binding.cameraView.surfaceView).set(true);
        Host.run(200);
        assertEquals("No camera found", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, CameraManager.getInstance().camera);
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
