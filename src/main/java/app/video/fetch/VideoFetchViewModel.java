/*
 * Gives observers one Article through LiveData, filled from a screen's arguments bundle. An
 * Article in the bundle is published at once; otherwise an item_id starts a video-detail request
 * on an io thread, and its buckets are turned into an Article by firstArticle on the main thread.
 * The running request is kept, so a later load or onCleared can dispose it and a stale answer
 * cannot overwrite a newer value.
 */
package app.video.fetch;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.datalist.ArticleListData;
import com.garrovan.business.feed.transformer.ArticleListDataTransformer;
import com.uc.alibuy.feedbase.model.ContentEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import app.biz.base.HostConfig;
import app.feed.net.api.FeedService;
import app.json.GsonHolder;
import app.base.network.ApiClientFactory;
import app.core.params.ParamsBuilder;
import feed.model.PageStatInfo;
import feed.model.bucket.BucketEntry;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Holds the "article" argument, or loads one video article by the item_id argument (GET /v1/video/detail) and holds it; a failed
 * or empty answer gives null.
 */
public class VideoFetchViewModel extends ViewModel {
    /**
     * Both getters return this same object, so observers of either see the same values.
     */
    private final MutableLiveData<Article> article = new MutableLiveData<>();
    private Disposable request;

    public LiveData<Article> getArticle() {
        return article;
    }

    public LiveData<Article> getArticleData() {
        return article;
    }

    public void loadArguments(Bundle arguments) {
        load(arguments);
    }

    public void load(Bundle arguments) {
        String itemId = arguments != null ? arguments.getString("item_id") : null;
        // A bundled Article wins over item_id, so no request is made when both are present. A null
        // bundle leaves itemId null and publishes null.
        if (arguments != null && arguments.getSerializable("article") instanceof Article) {
            article.setValue((Article) arguments.getSerializable("article"));
            return;
        }
        // setValue here runs on the caller's thread, so load must be called on the main thread.
        if (TextUtils.isEmpty(itemId)) {
            article.setValue(null);
            return;
        }
        // Disposing the earlier request means only the latest load can publish a response.
        if (request != null) {
            request.dispose();
        }
        // The result is observed on the main thread because LiveData.setValue must run there. Any
        // error publishes null.
        request = ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(FeedService.class)
                .getVideoDetail(itemId, arguments.getString("data_type"), arguments.getString("source_type"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> article.setValue(firstArticle(response.getData(),
                                (PageStatInfo) arguments.getSerializable("page_stat_info"))),
                        error -> article.setValue(null));
    }

    /** The first item of the first bucket (an article list, as the API client parses it); else a bucket's content is the item, a list, or {items: [...]}. */
    static Article firstArticle(List<BucketEntry> buckets, PageStatInfo statInfo) {
        // This case is for when the client already parsed bucket 0 as an ArticleListData. The
        // empty string and a fresh ParamsBuilder are passed to the transformer as they stand.
        if (buckets != null && !buckets.isEmpty() && buckets.get(0) instanceof ArticleListData) {
            // through the list transformer, which gives the article its extras and page stats as in a feed list
            List<ContentEntity> items = new ArticleListDataTransformer(statInfo)
                    .convert((ArticleListData) buckets.get(0), "", new ParamsBuilder());
            return items == null || items.isEmpty() ? null : (Article) items.get(0).bizData;
        }
        // An empty or missing list, or a blank content string, gives null.
        if (buckets == null || buckets.isEmpty() || TextUtils.isEmpty(buckets.get(0).content)) {
            return null;
        }
        JsonElement content = JsonParser.parseString(buckets.get(0).content);
        // For example, {"items":[{...},{...}]} becomes the array, then its first object. [] gives
        // null, and a plain string or number also gives null below.
        if (content.isJsonObject() && content.getAsJsonObject().has("items")) {
            content = content.getAsJsonObject().get("items");
        }
        if (content.isJsonArray()) {
            JsonArray items = content.getAsJsonArray();
            content = items.size() > 0 ? items.get(0) : null;
        }
        return content instanceof JsonObject ? GsonHolder.gson.fromJson(content, Article.class) : null;
    }

    @Override
    protected void onCleared() {
        // Disposing here stops a late response from updating a ViewModel that is being discarded.
        if (request != null) {
            request.dispose();
        }
    }
}
