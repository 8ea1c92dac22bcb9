package app.mp4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.MediaFormat;

import com.garbeto.media.facade.record.ShortVideoController;
import com.garbeto.media.facade.record.ShortVideoListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import app.media.record.RecordInfo;
import app.start.Host;

@RunWith(RobolectricTestRunner.class)
public class ClipCombineTest {
    /** The recorded clips are combined: the device's extractor hands each clip's samples, its muxer writes what the combiner muxes. */
    @Test
    public void recordedClipsAreCombinedInOrder() throws Exception {
        Host.start();
        ShortVideoController controller = new ShortVideoController(RuntimeEnvironment.getApplication());
        for (String clip : new String[]{"1", "2"}) {
            RecordInfo info = new RecordInfo();
            info.name = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip" + clip + ".mp4").getPath();
            DataSource source = DataSource.toDataSource(info.name);
            ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 720, 1280), ("V" + clip).getBytes("US-ASCII"));
            ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 1), ("A" + clip).getBytes("US-ASCII"));
            controller.clips.add(info);
        }
        String[] combined = new String[1];
        controller.listener = (ShortVideoListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ShortVideoListener.class},
                (proxy, method, args) -> {
                    if (method.getName().startsWith("onCombine")) {
                        combined[0] = String.valueOf(args[0]);
                    }
                    return null;
                });

        controller.combine();

        assertTrue(Host.runUntil(() -> combined[0] != null, 5000));
        assertEquals(controller.combinedPath, combined[0]);
        String out = new String(Files.readAllBytes(new File(combined[0]).toPath()), "US-ASCII");
        assertTrue(out, out.matches("(V1A1|A1V1)(V2A2|A2V2)"));
        assertTrue(Host.crashes.isEmpty());
    }
}
