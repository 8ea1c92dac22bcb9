/*
 * Exercises three feed rules with real library objects. It reads back the size suffix ImageLoader
 * gives image-cloud urls from the request Glide put on the view. It checks how
 * VideoResolutionStrategy picks among the ld, sd and hd urls from the shared VideoSpeedConfig
 * speed, and how ThrottledClickListener drops repeated taps.
 */
package com.tordania.feed;

import static org.junit.Assert.assertEquals;

import android.widget.ImageView;

import app.core.network.VideoSpeedConfig;
import app.feed.article.VideoResolutionStrategy;
import app.image.loader.ImageLoader;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.Video;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the feed's cards load their media by: the image size suffix, the video quality by speed. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {
    @After
    public void tearDown() {
        // Resetting the speed to 0 keeps a speed set by one test from changing the quality another
        // test sees.
        VideoSpeedConfig.Companion.getInstance().apolloSpeed = 0;
    }

    /** The url Glide was asked to load into the view. */
    private static Object loaded(ImageView view) throws ReflectiveOperationException {
        // A new target on the same view reads the request Glide stored on that view, which is the
        // one the last loadImage started.
        Object request = new DrawableImageViewTarget(view).getRequest();
        // The request's model is not public, so reflection reads the field named model.
        java.lang.reflect.Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void imagesOfTheImageCloudAreAskedForInTheBoxSize() throws Exception {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // a wide image (4:1) in a 200x100 box: the width limits it
        ImageLoader.Companion.loadImage(view, new Image("http://img.example/a.jpg", 200, 800), null, 200f, 100f, false, null, null, null, null);
        assertEquals("http://img.example/a.jpg;,90,webp;3,200x", loaded(view));

        ImageLoader.Companion.loadImage(view, new Image("http://img.example/b.jpg", 400, 400), null, 200f, 100f, false, null, null, null, null);
        // The same box with a square image: scaled to fit 200x100, the height of 100 is the limit,
        // so the suffix gives only a height.
        assertEquals("http://img.example/b.jpg;,90,webp;3,x100", loaded(view));

        ImageLoader.Companion.loadImage(view, new Image("http://other.test/c.jpg", 200, 800), null, 200f, 100f, false, null, null, null, null);
        assertEquals("http://other.test/c.jpg", loaded(view)); // not an image-cloud host
    }

    @Test
    public void theVideosQualityFollowsThePlayersSpeedAndStaysForThatVideo() {
        VideoResolutionStrategy.Companion strategy = VideoResolutionStrategy.Companion;
        // The two videos differ only in their rule string, so the strategy keeps a separate choice
        // for each.
        Video slow = new Video(null, 1280, 720, 0, null, "ld.mp4", "sd.mp4", "hd.mp4", "rule-v1", 15);
        Video fast = new Video(null, 1280, 720, 0, null, "ld.mp4", "sd.mp4", "hd.mp4", "rule-v2", 15);

        VideoSpeedConfig.Companion.getInstance().apolloSpeed = 80; // KB/s, below 100
        assertEquals("ld.mp4", strategy.getVideoUrl(slow));
        VideoSpeedConfig.Companion.getInstance().apolloSpeed = 300; // the upper bound is hd
        assertEquals("hd.mp4", strategy.getVideoUrl(fast));
        assertEquals("ld.mp4", strategy.getVideoUrl(slow)); // the first choice stays
        // The choice for the slow video is reported as coming from the apollo speed.
        assertEquals("apollo", strategy.getSource(slow));
    }

    @Test
    public void aDoubleTapOnAControlActsOnce() throws Exception {
        int[] taps = new int[1];
        android.view.View view = new android.view.View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new app.ui.click.ThrottledClickListener(v -> taps[0]++));
        view.performClick();
        view.performClick(); // within 500 ms
        assertEquals(1, taps[0]);
        // 600 ms is past the 500 ms window, so the next tap counts again.
        Thread.sleep(600);
        view.performClick();
        assertEquals(2, taps[0]);
    }
}
