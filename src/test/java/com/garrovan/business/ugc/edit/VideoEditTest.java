/*
 * Robolectric tests for the video trim screen, the effect processor and the preview players. Most
 * tests start the host, then install MediaDevice, whose shadows (chosen per test with @Config)
 * stand in for the codecs, EGL, extractor and muxer, and register a file under the cache directory
 * as a video with known samples. The screens are reached through the "/ugc/video/edit" route by
 * the open helper; the processor and the players are driven directly. Background work is awaited
 * with Host.runUntil, whose false result on timeout is asserted or kept for a later assertion.
 */
package com.garrovan.business.ugc.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.view.Surface;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import android.view.MotionEvent;

import com.garrovan.business.ugc.publish.PublishContentActivity;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.databinding2.VideoEditBinding;
import app.media.player2.MagicNormalPlayer;
import app.media.player2.ReversePlayer;
import com.garbeto.media.facade.play.MagicPlayerView;
import app.mp4.MediaDevice;
import app.start.Host;

/**
 * Without MediaDevice's shadows the first test runs on Robolectric's default media classes, whose
 * decoding fails.
 */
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
        // The screen must still be open after routing to a file.
        assertFalse(activity.isFinishing());
        VideoEditBinding binding = DataBindingUtil.getBinding(
                activity.getSupportFragmentManager().findFragmentByTag("fragment_impl").requireView());
        // timeView is the "next" button described above.
        binding.timeView.performClick();
        // Gives the transcode attempt and its failure toast a second of main-looper time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Compares against the string resource, so the check follows the app's text rather than a
        // literal.
        assertEquals(app.getString(R.string.process_video_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    /**
     * A 10 s video trimmed to 2 s - 8 s: "next" transcodes the selection (both tracks cut to it), the effect
     * step writes the file, and the publish page opens on that file.
     */
    @Test
    @Config(shadows = {MediaDevice.Codec.class, MediaDevice.Egl.class, MediaDevice.Presentation.class, MediaDevice.Extractor.class, MediaDevice.Muxer.class})
    public void nextTranscodesTheSelectionAndPublishOpensOnTheProcessedFile() throws Exception {
        Host.start();
        // Installed after Host.start and before the file is registered, so the shadows listed in
        // @Config have their device state when the screen opens.
        MediaDevice.install();
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "take.mp4");
        Files.write(video.toPath(), new byte[4096]);
        // Registers the path as a 10 s video with one sample per second on each of its two tracks.
        MediaDevice.take(video.getPath());
        VideoEditActivity activity = open(app, video);
        VideoEditFragment fragment = (VideoEditFragment) activity.getSupportFragmentManager().findFragmentByTag("fragment_impl");
        // seekBar stays null until the length arrives, so the listener below must not run earlier.
        assertTrue(Host.runUntil(() -> fragment.seekBar != null, 10000)); // the bar comes with the length, read on the I/O pool
        // the user drags the selection to 2 s - 8 s and taps next
        fragment.rangeChangeListener.onRangeSeekBarValuesChanged(fragment.seekBar, 2000, 8000, MotionEvent.ACTION_UP, true, RangeSeekBar.Thumb.MIN);
        ((VideoEditBinding) DataBindingUtil.getBinding(fragment.requireView())).timeView.performClick();

        // The assertion turns a 30 s timeout into a failure instead of a null intent.
        assertTrue(Host.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 30000)); // the transcode runs at the device's pace
        // Pops the publish intent that the effect step started.
        Intent publish = shadowOf(app).getNextStartedActivity();
        assertEquals(PublishContentActivity.class.getName(), publish.getComponent().getClassName());
        // the device's muxer was handed both tracks from 2 s on, up to the first sample past 8 s
        List<String> written = new ArrayList<>(MediaDevice.written);
        // Entries read "track@microseconds"; both tracks may reach the muxer interleaved, so
        // sorting makes the comparison independent of order. For 2000 to 8000 ms the samples at 2
        // s up to 9 s pass, 8 per track, 16 in all.
        Collections.sort(written);
        assertEquals(Arrays.asList("0@2000000", "0@3000000", "0@4000000", "0@5000000", "0@6000000", "0@7000000", "0@8000000",
                "0@9000000", "1@2000000", "1@3000000", "1@4000000", "1@5000000", "1@6000000", "1@7000000", "1@8000000", "1@9000000"), written);
        // the file handed on holds the encoded frames and the audio samples a2..a9
        String out = new String(Files.readAllBytes(new File(publish.getStringExtra("video_path")).toPath()), "US-ASCII");
        // Dropping every "F" leaves only the audio samples, in order, 2 s through 9 s.
        assertEquals("a2a3a4a5a6a7a8a9", out.replace("F", ""));
        // The length difference counts the "F"s: 8 encoded frames, one per video sample from 2 s
        // to 9 s.
        assertEquals(8, out.length() - out.replace("F", "").length());
        // Work that crashed on another thread would show up here even though the publish page
        // opened.
        assertTrue(Host.crashes.isEmpty());
    }

    /** Music set on a video without sound: the effect step still writes the video and goes on. */
    @Test
    @Config(shadows = {MediaDevice.Codec.class, MediaDevice.Extractor.class, MediaDevice.Muxer.class})
    public void musicOnAVideoWithoutSoundIsWritten() throws Exception {
        Host.start();
        MediaDevice.install();
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "silent.mp4");
        Files.write(video.toPath(), new byte[1024]);
        // A video-only file whose track holds "v0v1v2", with no audio track to mix the music into.
        MediaDevice.silentTake(video.getPath(), "v0v1v2");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        com.garbeto.media.facade.effect.VideoEffectProcessor processor = new com.garbeto.media.facade.effect.VideoEffectProcessor(app);
        processor.setSourcePath(video.getPath());
        processor.setDestPath(new File(app.getCacheDir(), "music.mp4").getPath());
        processor.setBgMusic(new File(app.getCacheDir(), "song.aac").getPath(), 0, 3000);
        // A one-element array lets the anonymous listener write a result that the lambda below can
        // read.
        String[] done = {null};
        processor.setListener(new com.garbeto.media.facade.effect.VideoEffectProcessor.EffectProcessorListener() {
            public void onStart() {}
            public void onProgress(int percent) {}
            // Each outcome stores a distinct non-null value, so the wait ends on whichever comes
            // first.
            public void onError() { done[0] = "error"; }
            public void onInterrupted() { done[0] = "interrupted"; }
            public void onFinished(String path) { done[0] = path; }
        });
        processor.process();
        boolean ended = Host.runUntil(() -> done[0] != null, 5000);
        // Cancelled before the assertions, so the processor stops even when the wait timed out.
        processor.cancel();
        assertTrue(ended);
        assertEquals(new File(app.getCacheDir(), "music.mp4").getPath(), done[0]);
        // The video samples must reach the output unchanged even though no audio was mixed.
        assertTrue(new String(Files.readAllBytes(new File(done[0]).toPath()), "US-ASCII").contains("v0v1v2"));
    }

    /** The reversed preview with music: the music volume goes to the music, the sound volume to the video's sound. */
    @Test
    @Config(shadows = {MediaDevice.Codec.class, MediaDevice.Egl.class, MediaDevice.Extractor.class})
    public void reversedPreviewSetsTheMusicVolumeOnTheMusic() throws Exception {
        Host.start();
        MediaDevice.install();
        Application app = RuntimeEnvironment.getApplication();
        File video = playableTake(app);
        String song = new File(app.getCacheDir(), "song.aac").getPath();
        // A 3000 ms duration with no preparation delay, so the music player can be set up without
        // a real file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(3000, 0));
        MagicPlayerView view = new MagicPlayerView(app);
        view.setDataSource(video.getPath());
        // A surface over an off-screen texture is set on the field directly.
        view.surface = new Surface(new SurfaceTexture(0));
        view.setBgMusic(song, 0, 3000);
        // Switching to reverse makes the view's player a ReversePlayer; the cast below throws
        // otherwise.
        view.setReverseEffect();
        view.setMusicVolume(0.5f);
        view.setVolume(0.2f);
        ReversePlayer player = (ReversePlayer) view.player;
        // Exact match (delta 0): the music volume, not the sound volume, must land on the music
        // player.
        assertEquals(0.5f, shadowOf(player.bgMusicPlayer).getLeftVolume(), 0);
        assertEquals(0.2f, player.audioVolume, 0);
        // Releases the players the view created.
        view.release();
    }

    /** A player prepared and released without playing lets go of its video and audio decoders. */
    @Test
    @Config(shadows = {VideoEditTest.Codecs.class, MediaDevice.Egl.class, MediaDevice.Extractor.class})
    public void aPreviewReleasedBeforeItPlaysReleasesItsDecoders() throws Exception {
        Host.start();
        MediaDevice.install();
        Application app = RuntimeEnvironment.getApplication();
        File video = playableTake(app);
        MagicNormalPlayer player = new MagicNormalPlayer();
        player.setDataSource(video.getPath());
        player.setSurface(new Surface(new SurfaceTexture(0)));
        // Nothing is played between setting the surface and release.
        player.reset();
        // Captured first, so the check compares these exact codec objects.
        List<MediaCodec> decoders = Arrays.asList(player.videoDecoder.codec, player.audioDecoder.codec);
        player.release();
        assertTrue(Codecs.released.containsAll(decoders));
    }

    /** The preview of a video without sound tells how far it has played. */
    @Test
    @Config(shadows = {MediaDevice.Codec.class, MediaDevice.Egl.class, MediaDevice.Presentation.class, MediaDevice.Extractor.class})
    public void previewOfAVideoWithoutSoundTellsItsPosition() throws Exception {
        Host.start();
        MediaDevice.install();
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getCacheDir(), "silent.mp4");
        Files.write(video.toPath(), new byte[1024]);
        MediaDevice.silentTake(video.getPath(), "v0v1v2v3");
        MagicPlayerView view = new MagicPlayerView(app);
        view.setDataSource(video.getPath());
        view.surface = new Surface(new SurfaceTexture(0));
        view.restart();
        boolean moved = Host.runUntil(() -> view.getCurrentPosition() >= 1000, 10000);
        // Released before the assertion, so a failed wait still frees the player.
        view.release();
        assertTrue(moved);
    }

    /** A file in the cache that the device reads as a 3 s video with sound at 44.1 kHz. */
    private static File playableTake(Application app) throws Exception {
        // The 4096 bytes only make the file exist; its tracks come from the extractor shadow
        // below.
        File file = new File(app.getCacheDir(), "take.mp4");
        Files.write(file.toPath(), new byte[4096]);
        String path = file.getPath();
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
        // 3,000,000 µs is the 3 s length.
        video.setLong(MediaFormat.KEY_DURATION, 3_000_000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), video, "v0v1v2".getBytes());
        // AAC at 44100 Hz with one channel; its samples "a0a1a2" sit alongside the video samples
        // "v0v1v2".
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), audio, "a0a1a2".getBytes());
        return file;
    }

    /** The device's codecs, noting which were released. */
    @Implements(MediaCodec.class)
    public static class Codecs extends MediaDevice.Codec {
        /**
         * A thread-safe set, so releases are recorded from whichever thread the player uses.
         */
        static final Set<MediaCodec> released = ConcurrentHashMap.newKeySet();
        /**
         * The real MediaCodec this shadow belongs to, which is the value recorded on release.
         */
        @RealObject MediaCodec codec;

        @Implementation
        protected void native_release() {
            // Records the codec in place of the native release.
            released.add(codec);
        }
    }

    /**
     * Routes to the trim screen with the file's path, the way the app opens it.
     */
    private static VideoEditActivity open(Application app, File video) {
        ARouter.getInstance().build("/ugc/video/edit").withString("video_path", video.getPath()).navigation(app);
        // Robolectric records the routed intent instead of launching it; the helper pops it and
        // builds the activity from it through resume.
        Intent started = shadowOf(app).getNextStartedActivity();
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, started).setup().get();
        // Lets a second of posted work run so the fragment is in place when the helper returns.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }
}
