/*
 * Retrofit interface that calls GET v1/profile/query with the url as a query parameter and emits a
 * FlowResponse of Product as an Rx Observable.
 */
package app.publish.profile;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.Product;

import io.reactivex.Observable;

public interface ProfileApi {

    @Headers("param_mode:auto")
    @GET("v1/profile/query")
    Observable<FlowResponse<Product>> queryProfile(@Query("url") String url);
}
