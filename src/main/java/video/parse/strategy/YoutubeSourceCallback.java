/*
 * Handles the reply to a YouTube info-page request. Transport errors become REQUEST_FAILED. The
 * page body is passed, on ExecutorHolder.executor, to SourceParser.extractUrl. An extracted URL is
 * reported through onSuccess with a fixed five-hour expiry; an empty result or any exception
 * becomes PARSE_EXCEPTION.
 */
package video.parse.strategy;

import android.os.Bundle;
import android.text.TextUtils;

import app.http.HttpError;
import app.http.HttpResponse;
import app.http.HttpCallback;
import app.thread2.ExecutorHolder;
import app.thread2.RunnableTask;
import app.log.Logger;

/**
 * 解析视频源码方式的回调
 */
public class YoutubeSourceCallback implements HttpCallback {

    public final YoutubeSourceStrategy.SourceParser parser;
    public final long startTime;
    /**
     * pageUrl is the video page reported back to the task. sourceUrl is the info URL that was
     * requested and is used only in the log.
     */
    public final String pageUrl,sourceUrl;
    public YoutubeSourceCallback(YoutubeSourceStrategy.SourceParser parser, long startTime, String pageUrl, String sourceUrl) {
        this.parser = parser;
        this.startTime = startTime;
        this.pageUrl = pageUrl;
        this.sourceUrl = sourceUrl;
    }

    @Override
    public void onError(final HttpError error) {
        Bundle bundle = new Bundle();
        bundle.putString("err_code", String.valueOf(error.code));
        bundle.putString("err_msg", error.message);
        parser.task.onResult(pageUrl, ParseCallback.ResultCode.REQUEST_FAILED, bundle);
    }

    @Override
    public void onResponse(final HttpResponse response) {
        RunnableTask task = new RunnableTask() {
            @Override
            public void run() {
                try {
                    // May throw on decoding or regex errors, which the catch reports as
                    // PARSE_EXCEPTION.
                    String url = parser.extractUrl(response.body);
                    Bundle bundle = new Bundle();
                    final long costTime = System.currentTimeMillis() - startTime;
                    bundle.putLong("cost_tm", costTime);
                    if(TextUtils.isEmpty(url))
                    {
                        Bundle b = new Bundle();
                        b.putString("err_msg", "source url empty");
                        parser.task.onResult(pageUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, b);
                    }
                    else
                    {
                        // Unlike the VPS path, this expiry ignores the body: it is now plus 5 *
                        // 3600 * 1000 = 18,000,000 ms.
                        final long expiredTime = System.currentTimeMillis() + 5 * 3600 * 1000;
                        parser.task.onSuccess(pageUrl, url, expiredTime, bundle);
                    }
                    // Logged after both the success and the empty-URL outcomes.
                    String text = "vps parse costTime: " + costTime + ", url: " + sourceUrl + ", sourceUrl: " + url;
					Logger.info("VIDEO.YoutubeSourceParseStrategy", text);

                } catch (Exception e) {
                    Bundle b = new Bundle();
                    b.putString("err_msg", e.getMessage());
                    parser.task.onResult(pageUrl, ParseCallback.ResultCode.PARSE_EXCEPTION, b);
                }
            }
        };
        ExecutorHolder.executor.execute(task);
    }
}
