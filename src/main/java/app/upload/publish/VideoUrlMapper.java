/*
 * Checks a video upload response and returns its video URL, or else throws an HttpException built
 * from the response's message and status.
 */
package app.upload.publish;

import app.upload.network.HttpException;
import com.tordania.feed.model.entity.BaseResponse;
import com.garrovan.business.ugc.publish.upload.api.VideoUploadInfo;

/**
 * 视频上传结果映射器
 */
public final class VideoUrlMapper<T, R> implements io.reactivex.functions.Function {

    public static final VideoUrlMapper INSTANCE = new VideoUrlMapper();

    @Override
    public final Object apply(Object obj) throws HttpException {
        BaseResponse videoUploadInfoBaseResponse = (BaseResponse) obj;
        if (videoUploadInfoBaseResponse == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(videoUploadInfoBaseResponse, "response");
            throw null;
        }
        // Any one of four conditions rejects the response: it is invalid, all_status is not 200,
        // the URL is null, or the URL is empty. For example, a valid response with all_status 200
        // and an empty URL still throws.
        if (!videoUploadInfoBaseResponse.isValid() || ((VideoUploadInfo) videoUploadInfoBaseResponse.getData()).getAll_status() != 200 || ((VideoUploadInfo) videoUploadInfoBaseResponse.getData()).getVideo_url() == null || ((VideoUploadInfo) videoUploadInfoBaseResponse.getData()).getVideo_url().length() == 0) {
            String message = videoUploadInfoBaseResponse.getMessage();
            // A null message cannot build the exception, so a NullPointerException is thrown
            // instead.
            if (message != null) {
                throw new HttpException(message, (int) videoUploadInfoBaseResponse.getStatus(), null, 4, null);
            }
            kotlin.jvm.internal.Intrinsics.throwNpe();
            throw null;
        }
        return ((VideoUploadInfo) videoUploadInfoBaseResponse.getData()).getVideo_url();
    }
}
