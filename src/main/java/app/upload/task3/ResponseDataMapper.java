/*
 * Maps a response to the JSON text of its data when it is valid. Otherwise it throws the app's
 * HttpException with the response's message and status, which TaskErrorConsumer turns into a task
 * failure.
 */
package app.upload.task3;

import com.tordania.feed.model.entity.BaseResponse;
import com.google.gson.Gson;

import app.upload.network.HttpException;
import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class ResponseDataMapper<T, R> implements Function {
    public static final ResponseDataMapper INSTANCE = new ResponseDataMapper<>();

    @Override
    public Object apply(Object obj) throws Exception {
        BaseResponse response = (BaseResponse) obj;
        if (response == null) {
            Intrinsics.checkNotNullParameter(response, "response");
            throw null;
        }
        if (response.isValid()) {
            return new Gson().toJson(response.getData());
        }
        String message = response.getMessage();
        if (message != null) {
            throw new HttpException(message, (int) response.getStatus(), null, 4, null);
        }
        // An invalid response without a message throws NullPointerException instead, which the
        // error consumer reports with code 4.
        Intrinsics.throwNpe();
        throw null;
    }
}
