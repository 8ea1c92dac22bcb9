/*
 * Handles the HTTP reply for a storage parse. Transport errors become REQUEST_FAILED. A response
 * body is parsed on a shared executor into a source URL and expiry for onSuccess. Any JSON problem
 * or empty URL is reported as PARSE_EXCEPTION with an err_msg.
 */
package video.parse.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import app.http.HttpError;
import app.http.HttpResponse;
import app.http.HttpCallback;
import app.thread2.ExecutorHolder;
import app.thread2.RunnableTask;

import org.json.JSONObject;

public class UrlParseCallback implements HttpCallback {

    public final StorageParseStrategy.ParseHolder task;
    /**
     * Wall-clock time when apply started, so cost_tm covers both the request and the parsing.
     */
    public final long startTime;

    public UrlParseCallback(StorageParseStrategy.ParseHolder task, long startTime) {
        this.task = task;
        this.startTime = startTime;
    }

    @Override
    public void onError(final HttpError error) {
        Bundle bundle = new Bundle();
        bundle.putString("err_code", String.valueOf(error.code));
        bundle.putString("err_msg", error.message);
        task.task.onResult(task.task.source.videoUrl, ParseCallback.ResultCode.REQUEST_FAILED, bundle);
    }

    @Override
    public void onResponse(final HttpResponse response) {
        // Parsing runs on ExecutorHolder.executor, not on the thread that delivered the response.
        RunnableTask task = new RunnableTask() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(response.body);
                    // getJSONObject throws when data is missing or is not an object, and the catch
                    // turns that into PARSE_EXCEPTION.
                    JSONObject dataObj = json.getJSONObject("data");
                    String url = dataObj.optString("url");
                    Bundle bundle = new Bundle();
                    final long costTime = System.currentTimeMillis() - startTime;
                    bundle.putLong("cost_tm", costTime);
                    if(TextUtils.isEmpty(url))
                    {
                        Bundle b = new Bundle();
                        b.putString("err_msg", "source url empty");
                        UrlParseCallback.this.task.task.onResult(
                                UrlParseCallback.this.task.task.source.videoUrl,
                                ParseCallback.ResultCode.PARSE_EXCEPTION, b);
                        // Returning here skips onSuccess; the bundle holding cost_tm is not sent
                        // with the failure.
                        return;
                    }
                    // overtime is read as seconds and defaults to 0 when absent. For example, 3600
                    // becomes 3,600,000 ms, and a missing value passes 0.
                    final long expiredTime = dataObj.optLong("overtime");
                    UrlParseCallback.this.task.task.onSuccess(
                    		UrlParseCallback.this.task.task.source.videoUrl, url, expiredTime*1000l, bundle);

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("err_msg", e.getMessage());
                    UrlParseCallback.this.task.task.onResult(
                            UrlParseCallback.this.task.task.source.videoUrl,
                            ParseCallback.ResultCode.PARSE_EXCEPTION, b);
                }
            }
        };
        ExecutorHolder.executor.execute(task);
    }
}
