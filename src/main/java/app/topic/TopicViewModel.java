package app.topic;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.datalist.ArticleListData;
import com.google.gson.JsonObject;
import com.tordania.feed.model.entity.FlowResponse;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import app.base.network.ApiClientFactory;
import app.biz.base.HostConfig;
import h.a.api.TopicApi;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The topic page's header: the topic (/v1/video/topic) with its title, cover and counts, and
 * whether the user follows (favours) it. Follow buttons flip that state through
 * /api/v1/ulove/fav; the page shows the new state at once.
 */
public final class TopicViewModel extends ViewModel {
    private final MutableLiveData<Article> topicData = new MutableLiveData<>();
    private final MutableLiveData<String> coverUrl = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<Integer> followState = new MutableLiveData<>();
    private String topicId;

    public final MutableLiveData<Article> getTopicData() {
        return topicData;
    }

    public final MutableLiveData<String> getCoverUrl() {
        return coverUrl;
    }

    public final MutableLiveData<String> getTitle() {
        return title;
    }

    public final MutableLiveData<Integer> getFollowState() {
        return followState;
    }

    private TopicApi api() {
        return ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(TopicApi.class);
    }

    public final void bindTopic(LifecycleOwner owner, String topicId) {
        this.topicId = topicId;
        api().fetchTopicVideos(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.<FlowResponse<List<ArticleListData>>>autoDisposable(AndroidLifecycleScopeProvider.from(owner)))
                .subscribe(new Consumer<FlowResponse<List<ArticleListData>>>() {
                    @Override
                    public void accept(FlowResponse<List<ArticleListData>> response) {
                        List<ArticleListData> data = response.getData();
                        if (data != null && !data.isEmpty() && data.get(0).getItems() != null && !data.get(0).getItems().isEmpty()) {
                            setTopic(data.get(0).getItems().get(0));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }

    public final void setTopic(Article topic) {
        topicData.setValue(topic);
        title.setValue(topic.getTitle());
        List<Image> images = topic.getImages();
        coverUrl.setValue(images != null && !images.isEmpty() ? images.get(0).getUrl() : null);
        Interact interact = topic.getInteract();
        followState.setValue(interact != null && interact.getFav_status() == 1 ? 1 : 0);
    }

    /** Opens the topic's full description. */
    public final void showDescription(View view) {
        new TopicHomeDialog(view.getContext(), this).show();
    }

    /** Follows the topic, or unfollows it when already followed. */
    public final void onFollowClick(View view) {
        if (topicId == null) {
            return;
        }
        Integer state = followState.getValue();
        final int newState = state != null && state == 1 ? 0 : 1;
        followState.setValue(newState);
        api().favoriteTopic(topicId, newState)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<FlowResponse<JsonObject>>() {
                    @Override
                    public void accept(FlowResponse<JsonObject> response) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        error.printStackTrace();
                    }
                });
    }
}
