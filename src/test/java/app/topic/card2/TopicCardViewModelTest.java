/*
 * Binds a topic card's view model to a content entity whose topic is parsed from JSON, then checks
 * the title, the first image's URL, the shortened follower and view counts, and the liked flag.
 */
package app.topic.card2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garrovan.model.entity.Topic;
import com.google.gson.Gson;
import com.uc.alibuy.feedbase.model.ContentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class TopicCardViewModelTest {
    @Test
    public void topicShowsTitleCoverAndShortCounts() {
        ContentEntity entity = new ContentEntity();
        // The JSON has no liked field; the final assertion expects the liked flag to follow from
        // keepType 1.
        entity.keepType = 1;
        entity.bizData = new Gson().fromJson("{\"id\":\"t1\",\"title\":\"Street food\",\"images\":[{\"url\":\"http://h/t1.jpg\"}],"
                + "\"interact\":{\"fav_count\":1250,\"view_count\":3400000}}", Topic.class);
        TopicCardViewModel vm = new TopicCardViewModel();
        vm.bind(entity);
        assertEquals("Street food", vm.getTitle().get());
        assertEquals("http://h/t1.jpg", vm.getImages().get().getUrl());
        // 1250 shows as "1.2K" and 3400000 as "3.4M", with one decimal kept.
        assertEquals("1.2K followers", vm.getFollowText().get());
        assertEquals("3.4M views", vm.getViewsText().get());
        assertTrue(vm.getLiked().get());
    }
}
