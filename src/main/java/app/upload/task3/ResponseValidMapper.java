/*
 * Checks a chunk upload response: a valid one becomes true, and an invalid one throws the app's
 * HttpException carrying its message and status for ChunkUploadErrorConsumer.
 */
package app.upload.task3;

import com.tordania.feed.model.entity.BaseResponse;

import app.upload.network.HttpException;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseValidMapper<T, R> implements Function {
    public static final ResponseValidMapper INSTANCE = new ResponseValidMapper<>();

    @Override
    public Object apply(Object obj) throws Exception {
        BaseResponse baseResponse = (BaseResponse) obj;
        if (baseResponse == null) {
            Intrinsics.checkNotNullParameter(baseResponse, "response");
            throw null;
        }
        if (baseResponse.isValid()) {
            return true;
        }
        String message = baseResponse.getMessage();
        if (message != null) {
            throw new HttpException(message, (int) baseResponse.getStatus(), null, 4, null);
        }
        // An invalid response with no message throws NullPointerException instead, which the error
        // consumer reports with code 4.
        Intrinsics.throwNpe();
        throw null;
    }
}
