/*
 * Pulls the first ArticleListData out of a BaseResponse, or else turns the response into an
 * HttpException carrying its message and status.
 */
package app.upload.publish;

import app.upload.network.HttpException;
import com.tordania.feed.model.entity.BaseResponse;
import com.garrovan.model.entity.datalist.ArticleListData;

import java.util.Collection;
import java.util.List;

public final class FirstArticleMapper<T, R> implements io.reactivex.functions.Function {

    public static final FirstArticleMapper INSTANCE = new FirstArticleMapper();

    @Override
    public final Object apply(Object obj) throws HttpException {
        BaseResponse baseResponse = (BaseResponse) obj;
        if (baseResponse == null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(baseResponse, "baseResponse");
            throw null;
        }
        // Only a valid response with non-empty data yields a result, namely element 0 of that data
        // list.
        if (baseResponse.isValid()) {
            if (!((Collection) baseResponse.getData()).isEmpty()) {
                return (ArticleListData) ((List) baseResponse.getData()).get(0);
            }
        }
        // An invalid response or an empty data list falls through to here. A non-null message
        // becomes an HttpException with the status cast to int, and a null message throws
        // NullPointerException instead.
        String message = baseResponse.getMessage();
        if (message != null) {
            throw new HttpException(message, (int) baseResponse.getStatus(), null, 4, null);
        }
        kotlin.jvm.internal.Intrinsics.throwNpe();
        throw null;
    }
}
