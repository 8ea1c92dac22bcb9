/*
 * Resolves videos whose source is storage. It reads a request_url from the metadata's extra bundle
 * and issues a GET through the HTTP layer in Settings2's config, with StorageParseCallback
 * delivering the result. When the bundle or the URL is missing, the failure is reported to the
 * task at once and no request is made. apply returns true for every non-null task, so outcomes are
 * seen only through the task's callbacks.
 */
package app.video.player;

import android.os.Bundle;
import android.text.TextUtils;

import app.http.HttpRequest;
import app.video.meta.Settings2;
import app.video.meta.VideoMetaData;
import video.parse.strategy.ParseCallback;
import video.parse.strategy.ParseStrategy;
import video.parse.strategy.ParseTask;

import java.util.HashMap;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

public final class StorageParseStrategy implements ParseStrategy {

    /**
     * Wraps the ParseTask so the callback can reach its source and its result methods. A null task
     * throws on construction.
     */
    public static final class ParseRequestHolder {
        public final ParseTask request;

        public ParseRequestHolder(ParseTask task) {
            if (task != null) {
                request = task;
            } else {
                Intrinsics.checkNotNullParameter(null, "sourceParserRequest");
                throw null;
            }
        }
    }

    @Override
    public boolean accepts(VideoMetaData videoMetaData) {
        if (videoMetaData != null) {
            // The comparison ignores case, so STORAGE or Storage also match. A null videoSource
            // does not match.
            return StringsKt.equals("storage", videoMetaData.videoSource, true);
        }
        Intrinsics.checkNotNullParameter(null, "aData");
        throw null;
    }

    @Override
    public boolean apply(ParseTask task) {
        if (task != null) {
            ParseRequestHolder holder = new ParseRequestHolder(task);
            VideoMetaData metaData = holder.request.source;
            Intrinsics.checkExpressionValueIsNotNull(metaData, "sourceParserRequest.metaData");
            Bundle bundle = metaData.extra;
            if (bundle != null) {
                // Taken before the request is issued, so the callback's cost_tm covers the whole
                // round trip plus parsing.
                long currentTimeMillis = System.currentTimeMillis();
                String string = bundle.getString("request_url");
                if (!TextUtils.isEmpty(string)) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    Settings2 settings = Settings2.SettingsHolder.get();
                    HttpRequest request = new HttpRequest();
                    request.method = "GET";
                    request.url = string;
                    request.body = null;
                    request.headers = hashMap;
                    settings.config.request(request, new StorageParseCallback(holder, currentTimeMillis));
                } else {
                    Bundle makeBundle = h.g.util.TextUtil.makeBundle("err_msg", "request url empty");
                    ParseTask task2 = holder.request;
                    VideoMetaData metaData2 = task2.source;
                    Intrinsics.checkExpressionValueIsNotNull(metaData2, "sourceParserRequest.metaData");
                    // A missing or empty request_url is reported with ResultCode.EXCEPTION, while
                    // a missing bundle below uses PARSE_EXCEPTION.
                    task2.onResult(metaData2.videoUrl, ParseCallback.ResultCode.EXCEPTION, makeBundle);
                }
            } else {
                Bundle makeBundle2 = h.g.util.TextUtil.makeBundle("err_msg", "bundle is empty");
                ParseTask task3 = holder.request;
                VideoMetaData metaData3 = task3.source;
                Intrinsics.checkExpressionValueIsNotNull(metaData3, "sourceParserRequest.metaData");
                task3.onResult(metaData3.videoUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, makeBundle2);
            }
            return true;
        }
        Intrinsics.checkNotNullParameter(null, "sourceParserRequest");
        throw null;
    }
}
