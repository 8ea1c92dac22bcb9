/*
 * Resolves storage-sourced videos by sending a GET to the request_url stored in the metadata's
 * extra Bundle. UrlParseCallback later reports the source URL, or a failure, to the ParseTask.
 * Missing inputs are reported at once through onResult.
 */
package video.parse.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import h.g.util.TextUtil;
import app.http.HttpRequest;
import app.video.meta.Settings2;
import app.video.meta.VideoMetaData;

import java.util.HashMap;

public class StorageParseStrategy implements ParseStrategy {

    @Override
    public boolean accepts(VideoMetaData data) {
        // The match ignores case, so "Storage" and "STORAGE" are accepted too.
        if("storage".equalsIgnoreCase(data.videoSource))
            return true;
        return false;
    }

    @Override
    public boolean apply(ParseTask request) {
        ParseHolder task = new ParseHolder(request);
        Bundle b = task.task.source.extra;
        if(b != null) {
            final long startTime = System.currentTimeMillis();
            String requestUrl = b.getString("request_url");
            if(!TextUtils.isEmpty(requestUrl)) {
                // No extra headers are sent; the map stays empty.
                HashMap<String, String> headers = new HashMap<>();
                Settings2 settings = Settings2.SettingsHolder.get();
                HttpRequest rq = new HttpRequest();
                rq.method = "GET";
                rq.url = requestUrl;
                rq.body = null;
                rq.headers = headers;

                UrlParseCallback callback = new UrlParseCallback(task, startTime);
                // Asynchronous: apply returns before any result, which arrives later through the
                // callback.
                settings.config.request(rq, callback);
            }
            else
            {
                Bundle errBundle = TextUtil.makeBundle("err_msg", "request url empty");
                task.task.onResult(task.task.source.videoUrl, ParseCallback.ResultCode.EXCEPTION, errBundle);
            }
        }
        else
        {
            Bundle errBundle = TextUtil.makeBundle("err_msg", "bundle is empty");
            task.task.onResult(task.task.source.videoUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, errBundle);
        }
        // Returns true even when a failure was reported, so callers cannot use the return value to
        // detect errors.
        return true;
    }

    /**
     * Wraps the ParseTask, so callbacks reach it as task.task.
     */
    public static class ParseHolder {
        public ParseTask task;

        public ParseHolder(ParseTask task) {
            this.task = task;
        }
    }
}
