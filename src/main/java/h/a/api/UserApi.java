package h.a.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.datalist.ArticleListData;

import java.util.List;

import io.reactivex.Observable;

/**
 * A user's posts; each article carries its author, with the author's counts and the viewer's
 * relation to them.
 */
public interface UserApi {

    @Headers(value = {"param_mode:auto"})
    @GET("v1/video/post")
    Observable<FlowResponse<List<ArticleListData>>> fetchPosts(@Query("target_user_id") String userId, @Query("size") int size);
}
