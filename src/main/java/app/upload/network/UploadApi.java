/*
 * Declares the Retrofit endpoints the upload flow calls: fetching an upload token, sending an
 * image or one video chunk as multipart, completing a video upload, and publishing a post.
 * Implementations come from a Retrofit instance built in UploadRetrofitManager, whose Gson
 * converter and RxJava2 adapter make these return types usable.
 */
package app.upload.network;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

import com.tordania.feed.model.entity.BaseResponse;
import com.garrovan.business.engine.upload.ImageUploadInfo;
import com.garrovan.business.ugc.publish.upload.api.PublishRequestBody;
import com.garrovan.business.ugc.publish.upload.api.UploadTokenInfo;
import com.garrovan.business.ugc.publish.upload.api.VideoUploadInfo;
import com.garrovan.model.entity.datalist.ArticleListData;

import java.util.List;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

/**
 * Every endpoint returns an Observable around a BaseResponse, so callers must unwrap the payload before
 * use.
 */
public interface UploadApi {
	/**
	 * Paths start with a slash, so Retrofit resolves them against the host root and drops any path
	 * segment in the base URL.
	 */
	@GET("/v1/upload/token")
	Observable<BaseResponse<UploadTokenInfo>> getUploadToken(@Query("app") String app, @Query("query_id") String queryId, @Query("service_ticket") String serviceTicket);

	@Multipart
	@POST("/v1/upload/image")
	Observable<BaseResponse<ImageUploadInfo>> uploadImage(@Query("app") String app, @Query("sign") String sign, @Query("tm") String tm, @Part MultipartBody.Part part);

	/**
	 * Each call sends one chunk: part_number, part_size and total_part go in the query string, and
	 * only the chunk bytes travel in the multipart body.
	 */
	@Multipart
	@POST("/v1/upload/videoPart")
	Observable<BaseResponse<VideoUploadInfo>> uploadVideoPart(@Query("app") String app, @Query("file_name") String fileName, @Query("query_id") String queryId, @Query("part_number") int partNumber, @Query("part_size") long partSize, @Query("service_ticket") String serviceTicket, @Query("token") String token, @Query("total_part") int totalPart, @Query("sign") String sign, @Part MultipartBody.Part part);

	/**
	 * No body parameter is declared, so Retrofit sends an empty POST body and every value goes in
	 * the query string.
	 */
	@POST("/v1/upload/complete")
	Observable<BaseResponse<VideoUploadInfo>> completeVideoUpload(@Query("app") String app, @Query("file_name") String fileName, @Query("query_id") String queryId, @Query("service_ticket") String serviceTicket, @Query("token") String token);

	/**
	 * The static param_mode header applies to this request only, and the body is serialized to
	 * JSON by the Gson converter.
	 */
	@Headers({"param_mode:auto"})
	@POST("/api/v1/ulove/post")
	Observable<BaseResponse<List<ArticleListData>>> postUlove(@Query("ucid") String ucid, @Query("action") String action, @retrofit2.http.Body PublishRequestBody publishRequestBody);
}
