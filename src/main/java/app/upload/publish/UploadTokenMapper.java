/*
 * Maps an upload-token response to the bare token string for an Rx chain. A valid response with a
 * non-empty token yields that token. Any other response becomes an HttpException carrying the
 * response's message and status, which sends the chain to its error handler.
 */
package app.upload.publish;

import android.text.TextUtils;

import com.tordania.feed.model.entity.BaseResponse;
import com.garrovan.business.ugc.publish.upload.api.UploadTokenInfo;

import app.upload.network.HttpException;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class UploadTokenMapper<T, R> implements Function {
    public static final UploadTokenMapper INSTANCE = new UploadTokenMapper<>();

    @Override
    public Object apply(Object obj) throws HttpException {
        BaseResponse uploadTokenResponse = (BaseResponse) obj;
        if (uploadTokenResponse != null) {
            if (uploadTokenResponse.isValid() && !TextUtils.isEmpty(((UploadTokenInfo) uploadTokenResponse.getData()).getToken())) {
                return ((UploadTokenInfo) uploadTokenResponse.getData()).getToken();
            }
            // A response without a message ends in a NullPointerException instead of an
            // HttpException.
            String msg = uploadTokenResponse.getMessage();
            if (msg == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The response status is cast to int to become the exception's status code.
            int code = (int) uploadTokenResponse.getStatus();

            throw new HttpException(msg, code, null, 4, null);
        }
        // A null response ends here, where the null check throws before the trailing throw null.
        Intrinsics.checkNotNullParameter(uploadTokenResponse, "uploadTokenResponse");
        throw null;
    }
}
