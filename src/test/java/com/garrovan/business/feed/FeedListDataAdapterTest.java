/*
 * Fetches feed and fan-list responses from a local backend and parses them with the app's Gson
 * plus FeedListDataAdapter. It checks that each bucket arrives as the subclass its data type calls
 * for. The first feed bucket's first item supplies the author whose fan list is fetched second.
 */
package com.garrovan.business.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.json.GsonHolder;
import backend.BackendServer;
import com.garrovan.model.entity.datalist.ArticleListData;
import com.garrovan.model.entity.datalist.UserListData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordania.feed.model.entity.FlowResponse;
import feed.model.bucket.BucketEntry;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedListDataAdapterTest {
    // the app's Gson as its API client registers it for bucket lists
    private final Gson gson = GsonHolder.gson.newBuilder()
            .registerTypeAdapter(BucketEntry.class, new FeedListDataAdapter()).create();

    /**
     * Blocks on the HTTP call. The TypeToken subclass keeps the full generic type, so each list
     * element passes through the BucketEntry adapter, and only the response's data part is
     * returned.
     */
    private List<BucketEntry> get(String url) throws Exception {
        String body = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        FlowResponse<List<BucketEntry>> r = gson.fromJson(body, new TypeToken<FlowResponse<List<BucketEntry>>>() {}.getType());
        return r.data;
    }

    @Test
    public void feedBucketsArriveAsTheClassOfTheirDataType() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            List<BucketEntry> feed = get(server.baseUrl() + "/v1/video/feed?method=pre&size=8");
            assertTrue(feed.get(0) instanceof ArticleListData);
            assertFalse(((ArticleListData) feed.get(0)).items.isEmpty());
            String author = ((ArticleListData) feed.get(0)).items.get(0).getUser().getId();
            List<BucketEntry> fans = get(server.baseUrl() + "/v1/video/fanList?target_user_id=" + author);
            assertEquals(2, fans.get(0).data_type);
            assertTrue(fans.get(0) instanceof UserListData);
        } finally {
            server.stop();
        }
    }
}
