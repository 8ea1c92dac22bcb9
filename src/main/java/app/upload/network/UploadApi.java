package app.upload.network;

import b0.d0.f;
import b0.d0.j;
import b0.d0.k;
import b0.d0.n_2;
import b0.d0.p_2;
import b0.d0.s_2;

import com.tordania.feed.model.entity.BaseResponse;
import com.garrovan.business.ugc.publish.upload.api.ImageUploadInfo;
import com.garrovan.business.ugc.publish.upload.api.PublishRequestBody;
import com.garrovan.business.ugc.publish.upload.api.UploadTokenInfo;
import com.garrovan.business.ugc.publish.upload.api.VideoUploadInfo;
import com.garrovan.model.entity.datalist.ArticleListData;

import java.util.List;

import t.a.h_2;

import y.z_2;

/**
 * Every endpoint returns an h_2 around a BaseResponse, so callers must unwrap the payload before
 * use.
 */
public interface UploadApi {
	@f("/v1/upload/token")
	h_2<BaseResponse<UploadTokenInfo>> getUploadToken(@s_2("app") String app, @s_2("query_id") String queryId, @s_2("service_ticket") String serviceTicket);

	@k
	@n_2("/v1/upload/image")
	h_2<BaseResponse<ImageUploadInfo>> uploadImage(@s_2("app") String app, @s_2("sign") String sign, @s_2("tm") String tm, @p_2 z_2.c part);

	/**
	 * All parts of one video share file_name, query_id, service_ticket and token. part_number and
	 * total_part place this part among them, and part_size gives its size.
	 */
	@k
	@n_2("/v1/upload/videoPart")
	h_2<BaseResponse<VideoUploadInfo>> uploadVideoPart(@s_2("app") String app, @s_2("file_name") String fileName, @s_2("query_id") String queryId, @s_2("part_number") int partNumber, @s_2("part_size") long partSize, @s_2("service_ticket") String serviceTicket, @s_2("token") String token, @s_2("total_part") int totalPart, @s_2("sign") String sign, @p_2 z_2.c part);

	/**
	 * Sends the same identifying fields as the part uploads, but no part data and no sign.
	 */
	@n_2("/v1/upload/complete")
	h_2<BaseResponse<VideoUploadInfo>> completeVideoUpload(@s_2("app") String app, @s_2("file_name") String fileName, @s_2("query_id") String queryId, @s_2("service_ticket") String serviceTicket, @s_2("token") String token);

	/**
	 * This is the only call that sends a request body, and its path lies outside /v1/upload.
	 */
	@j({"param_mode:auto"})
	@n_2("/api/v1/ulove/post")
	h_2<BaseResponse<List<ArticleListData>>> postUlove(@s_2("ucid") String ucid, @s_2("action") String action, @b0.d0.a PublishRequestBody publishRequestBody);
}
