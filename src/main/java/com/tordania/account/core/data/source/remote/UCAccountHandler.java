/*
 * Wraps the account server's REST endpoints as RxJava Observables. Each public method builds a
 * fresh Api through api() and, except sendSmsCode, passes the call through data(), which turns
 * each response envelope into its payload, an error or an empty completion. sendSmsCode instead
 * emits the raw status, so its caller decides what counts as success.
 */
package com.tordania.account.core.data.source.remote;

import com.tordania.account.core.data.entity.ClassifiedUserData;
import com.tordania.account.core.data.entity.UserData;
import com.tordania.feed.model.entity.BaseResponse;

import account.exception.AccountException;
import app.biz.base.HostConfig;
import app.base.network.ApiClientFactory;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The account server: third-party binding, SMS login, profile and ticket calls. Each answer's
 * data is handed on; a failed status becomes an AccountException with that status as its code.
 */
public final class UCAccountHandler {

    interface Api {
        @Headers("param_mode:auto")
        @POST("api/v1/account/bind")
        Observable<BaseResponse<UserData>> bind(@Query("platform") String platform, @Query("token") String token);

        @Headers("param_mode:auto")
        @POST("api/v1/account/sms/send")
        Observable<BaseResponse<Object>> sendSmsCode(@Query("mobile") String mobile);

        @Headers("param_mode:auto")
        @POST("api/v1/account/sms/login")
        Observable<BaseResponse<UserData>> loginWithSmsCode(@Query("mobile") String mobile, @Query("code") String code);

        @Headers("param_mode:auto")
        @GET("api/v1/account/profile")
        Observable<BaseResponse<UserData>> getUserProfile();

        @Headers("param_mode:auto")
        @POST("api/v1/account/profile/update")
        Observable<BaseResponse<ClassifiedUserData>> updateProfile(@Body UserData userData, @Query("service_ticket") String serviceTicket);

        @Headers("param_mode:auto")
        @POST("api/v1/account/ticket/verify")
        Observable<BaseResponse<UserData>> verifyLoginTicket();
    }

    /**
     * Resolves the base URL and builds the Retrofit interface on every call; nothing is cached in
     * this class.
     */
    private Api api() {
        return ApiClientFactory.forBaseUrl(HostConfig.resolve(HostConfig.BASE_URL)).create(Api.class);
    }

    /**
     * A valid response with null data completes without emitting, so a subscriber gets onComplete
     * but no onNext and must not wait for a value; transport errors from the call pass through
     * unchanged.
     */
    private static <T> Observable<T> data(Observable<BaseResponse<T>> call) {
        return call.flatMap(response -> !response.isValid()
                ? Observable.<T>error(new AccountException(response.status))
                : response.data == null ? Observable.<T>empty() : Observable.just(response.data));
    }

    public Observable<UserData> bindUCAccount(String platform, String token) {
        return data(api().bind(platform, token));
    }

    /** Emits the answer's status: 200000 when the code was sent, else the error code. */
    public Observable<Long> sendSmsCode(String mobile) {
        // There is no data() step here, so a failed status arrives as an ordinary value, not as an
        // AccountException, and only transport failures reach onError.
        return api().sendSmsCode(mobile).map(BaseResponse::getStatus);
    }

    public Observable<UserData> loginWithSmsCode(String mobile, String code) {
        return data(api().loginWithSmsCode(mobile, code));
    }

    public Observable<UserData> getUserProfile() {
        return data(api().getUserProfile());
    }

    /**
     * userData goes out as the JSON body and serviceTicket as a query parameter.
     */
    public Observable<ClassifiedUserData> updateProfile(UserData userData, String serviceTicket) {
        return data(api().updateProfile(userData, serviceTicket));
    }

    public Observable<UserData> verifyLoginTicket() {
        return data(api().verifyLoginTicket());
    }
}
