package h.a.api;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

import com.tordania.feed.model.entity.FlowResponse;
import com.garrovan.model.entity.datalist.UserListData;

import java.util.List;

import io.reactivex.Observable;

/**
 * A user's record by id, in one bucket of users: the profile with the user's counts, rights and
 * the viewer's relation to them.
 */
public interface UserApi {

    @Headers(value = {"param_mode:auto"})
    @GET("v1/video/userInfo")
    Observable<FlowResponse<List<UserListData>>> fetchUser(@Query("target_user_id") String userId);
}
