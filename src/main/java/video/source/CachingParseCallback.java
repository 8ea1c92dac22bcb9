/*
 * Wraps a ParseTask so that each parse result updates SourceCache and is reported to
 * VideoStatReporter before it reaches the wrapped delegate. A non-empty URL marks the cache entry
 * parsed and is forwarded as success. An empty URL or any failure code removes the entry, and the
 * delegate sees a failure.
 */
package video.source;

import android.os.Bundle;
import android.text.TextUtils;

import app.stats.VideoStatReporter;
import video.parse.strategy.ParseCallback;
import video.parse.strategy.ParseTask;

public class CachingParseCallback extends ParseTask {
    public final SourceCache cache;
    public final ParseTask delegate;

    public CachingParseCallback(SourceCache cache, PreloadRequest request, ParseTask delegate) {
        super(request);
        this.cache = cache;
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(String videoKey, String videoUrl, long expire, Bundle extras) {
        // The cost defaults to 0 when extras are null or lack the key.
        long costTm = 0L;
        if (extras != null) {
            costTm = extras.getLong("cost_tm", 0L);
        }

        // An empty URL counts as a failure and is reported as CANNOT_CATCH_SOURCE, not as success.
        if (!TextUtils.isEmpty(videoUrl)) {
            // The cache is updated before the delegate runs, so the delegate already sees the
            // entry as finished.
            cache.markParsed(videoKey, videoUrl, expire);
            VideoStatReporter.reportYtStartup(cache.context, source.videoSource, ParseCallback.ResultCode.SUCCESS.ordinal(), costTm, source.extraData, extras);
            // The delegate gets null extras; the original extras go only to the stat report.
            delegate.onSuccess(videoKey, videoUrl, expire, null);
        } else {
            VideoStatReporter.reportYtStartup(cache.context, source.videoSource, ParseCallback.ResultCode.CANNOT_CATCH_SOURCE.ordinal(), costTm, source.extraData, extras);
            delegate.onResult(videoKey, ParseCallback.ResultCode.CANNOT_CATCH_SOURCE, null);
            // The delegate is notified first and the entry removed afterwards.
            cache.remove(videoKey);
        }
    }

    @Override
    public void onResult(String videoKey, ParseCallback.ResultCode code, Bundle extras) {
        delegate.onResult(videoKey, code, extras);
        cache.remove(videoKey);

        // Pass-through failures report a cost of 0 and use the result code's ordinal as the
        // status.
        VideoStatReporter.reportYtStartup(cache.context, source.videoSource, code.ordinal(), 0L, source.extraData, extras);
    }
}
