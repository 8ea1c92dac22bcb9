/*
 * Runs the video effect processor on a fake media device, with MediaDevice shadows standing in for
 * the codec, EGL, presentation, extractor and muxer. processor() prepares a source take and a
 * destination. run() drives process() until a listener callback reports an end. video() reads back
 * the video-track samples the muxer received. Each test sets its effect between processor() and
 * run().
 */
package com.garbeto.media.facade.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.mp4.MediaDevice;
import app.start.Host;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MediaDevice.Codec.class, MediaDevice.Egl.class, MediaDevice.Presentation.class, MediaDevice.Extractor.class, MediaDevice.Muxer.class})
public class VideoEffectTest {
    /** Slow motion re-times the video samples: the first second plays over two, the rest follows a second later. */
    @Test
    public void slowEffectStretchesTheVideoTimeline() throws Exception {
        VideoEffectProcessor processor = processor();
        processor.setSlowEffect(new SlowEffect());

        String out = run(processor);

        // Read as ASCII, the output keeps ten audio and ten video samples interleaved in source
        // order; the retiming shows only in the muxer times below.
        assertEquals("a0v0a1v1a2v2a3v3a4v4a5v5a6v6a7v7a8v8a9v9", new String(Files.readAllBytes(new File(out).toPath()), "US-ASCII"));
        // In numeric order the times are 0, 2000000, 3000000 … 10000000. The step after the first
        // frame is twice the later 1000000 steps, and the string sort puts 10000000 second.
        assertEquals(Arrays.asList("0@0", "0@10000000", "0@2000000", "0@3000000", "0@4000000", "0@5000000", "0@6000000",
                "0@7000000", "0@8000000", "0@9000000"), video());
    }

    /** Reverse decodes the video GOP by GOP from the end: each frame is encoded at the clip's length less its time. */
    @Test
    public void reverseEffectEncodesTheFramesOnAReversedTimeline() throws Exception {
        VideoEffectProcessor processor = processor();
        processor.setReverseEffect();

        String out = run(processor);

        // In numeric order these run from 1000000 to 10000000 in steps of 1000000.
        assertEquals(Arrays.asList("0@1000000", "0@10000000", "0@2000000", "0@3000000", "0@4000000", "0@5000000", "0@6000000",
                "0@7000000", "0@8000000", "0@9000000"), video());
        String bytes = new String(Files.readAllBytes(new File(out).toPath()), "US-ASCII");
        // Removing each audio sample ("a" plus one character) leaves the ten video samples the
        // reversed encode wrote, each expected to be F.
        assertEquals("FFFFFFFFFF", bytes.replaceAll("a.", ""));
    }

    private static VideoEffectProcessor processor() throws Exception {
        Host.start();
        MediaDevice.install();
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.mp4");
        // The source only needs to exist on disk with some bytes; MediaDevice.take is handed the
        // same path.
        Files.write(take.toPath(), new byte[16]);
        MediaDevice.take(take.getPath());
        VideoEffectProcessor processor = new VideoEffectProcessor(RuntimeEnvironment.getApplication());
        processor.setSourcePath(take.getPath());
        processor.setDestPath(new File(take.getParent(), "effect.mp4").getPath());
        return processor;
    }

    /** Runs the processor to its end and returns the file it reports. */
    private static String run(VideoEffectProcessor processor) throws Exception {
        // A one-element array lets the anonymous listener set the outcome that the polling lambda
        // reads. It stays null until onError, onInterrupted or onFinished fires, and "error" or
        // "interrupted" then fails the destPath comparison.
        String[] done = new String[1];
        processor.setListener(new VideoEffectProcessor.EffectProcessorListener() {
            public void onStart() {
            }

            public void onProgress(int percent) {
            }

            public void onError() {
                done[0] = "error";
            }

            public void onInterrupted() {
                done[0] = "interrupted";
            }

            public void onFinished(String path) {
                done[0] = path;
            }
        });
        processor.process();
        assertTrue(Host.runUntil(() -> done[0] != null, 10000));
        assertEquals(processor.destPath, done[0]);
        // Once finished, tempPath must no longer exist and the host must have recorded no crash.
        assertTrue(!new File(processor.tempPath).exists() && Host.crashes.isEmpty());
        return done[0];
    }

    /** What the muxer was handed for the video track (0), sorted. */
    private static List<String> video() {
        List<String> video = new ArrayList<>();
        for (String sample : MediaDevice.written) {
            if (sample.startsWith("0@")) {
                video.add(sample);
            }
        }
        // The sort compares strings, so "0@10000000" comes before "0@2000000"; the expected lists
        // follow that order.
        Collections.sort(video);
        return video;
    }
}
