/*
 * Receives the HTTP outcome of a storage parse request and reports it to the ParseTask held in the
 * holder. A transport or status error becomes REQUEST_FAILED. A reply body is parsed as JSON on
 * ExecutorHolder.executor, off the thread that delivered it, and yields either onSuccess with the
 * resolved URL or onResult with PARSE_EXCEPTION. Every report is keyed by the source metadata's
 * videoUrl, so the task can match it to its input.
 */
package app.video.player;

import android.os.Bundle;

import app.http.HttpCallback;
import app.http.HttpError;
import app.http.HttpResponse;
import app.thread2.ExecutorHolder;
import app.thread2.RunnableTask;
import app.log.Logger;
import app.video.meta.VideoMetaData;
import video.parse.strategy.ParseCallback;
import video.parse.strategy.ParseTask;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class StorageParseCallback implements HttpCallback {
    public final StorageParseStrategy.ParseRequestHolder parserRequest;
    /**
     * Wall-clock millis taken when the request was issued. They are subtracted on success to give
     * cost_tm, which covers both network and parsing time.
     */
    public final long startTime;

    public StorageParseCallback(StorageParseStrategy.ParseRequestHolder parseRequestHolder, long startTime) {
        this.parserRequest = parseRequestHolder;
        this.startTime = startTime;
    }

    @Override
    public void onError(HttpError httpError) {
        // The numeric code is stringified into err_code, so a code of -1 arrives as the string
        // "-1".
        if (httpError != null) {
            Bundle bundle = new Bundle();
            bundle.putString("err_code", String.valueOf(httpError.code));
            bundle.putString("err_msg", httpError.message);
            ParseTask parseTask = parserRequest.request;
            VideoMetaData metaData = parseTask.source;
            Intrinsics.checkExpressionValueIsNotNull(metaData, "sourceParserRequest.metaData");
            parseTask.onResult(metaData.videoUrl, ParseCallback.ResultCode.REQUEST_FAILED, bundle);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "aError");
        throw null;
    }

    @Override
    public void onResponse(HttpResponse httpResponse) {
        if (httpResponse != null) {
            // Parsing runs on the shared executor so that JSON work stays off the HTTP callback
            // thread. This method returns right after queuing the task.
            RunnableTask task = new RunnableTask() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject(httpResponse.body);
                        // getJSONArray throws when data is missing or is not an array, which lands
                        // in the catch below as PARSE_EXCEPTION.
                        JSONArray data = json.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            // Only the first element of data is used, and any later items are
                            // ignored.
                            JSONObject item = data.optJSONObject(0);
                            if (item != null) {
                                Bundle bundle = new Bundle();
                                bundle.putLong("cost_tm", System.currentTimeMillis() - startTime);
                                // optString yields an empty string for a missing key, so an absent
                                // URL and an empty URL both fall through to the "source url empty"
                                // failure.
                                String hdUrl = item.optString("video_hd_url");
                                if (!(hdUrl == null || hdUrl.length() == 0)) {
                                    // expire_time is converted to milliseconds
                                    long expireTime = item.optLong("expire_time");
                                    ParseCallback parseCallback = parserRequest.request;
                                    VideoMetaData metaData = parserRequest.request.source;
                                    Intrinsics.checkExpressionValueIsNotNull(metaData, "sourceParserRequest.metaData");
                                    // For example, an expire_time of 600 is passed as 600000. A
                                    // missing expire_time reads as 0.
                                    parseCallback.onSuccess(metaData.videoUrl, hdUrl, expireTime * 1000, bundle);
                                    Logger.info("VIDEO.StorageParseStrategy", "storage parse url success: " + hdUrl);
                                    return;
                                }
                            }
                        }
                        // Reached when data is empty, when its first element is not an object, or
                        // when the HD URL is empty.
                        Bundle bundle = new Bundle();
                        bundle.putString("err_msg", "source url empty");
                        ParseCallback parseCallback2 = parserRequest.request;
                        VideoMetaData metaData2 = parserRequest.request.source;
                        Intrinsics.checkExpressionValueIsNotNull(metaData2, "sourceParserRequest.metaData");
                        parseCallback2.onResult(metaData2.videoUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, bundle);
                    } catch (Exception e) {
                        // Any exception, including malformed JSON, is reported as PARSE_EXCEPTION
                        // with the exception's message as err_msg.
                        Bundle bundle2 = new Bundle();
                        bundle2.putString("err_msg", e.getMessage());
                        ParseTask parseTask = parserRequest.request;
                        VideoMetaData metaData3 = parseTask.source;
                        Intrinsics.checkExpressionValueIsNotNull(metaData3, "sourceParserRequest.metaData");
                        parseTask.onResult(metaData3.videoUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, bundle2);
                    }
                }
            };
            ExecutorHolder.executor.execute(task);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "aResponse");
        throw null;
    }
}
