package video.source;

import android.content.Context;
import android.text.TextUtils;

import app.util.SystemUtil;
import app.stats.VideoStatReporter;
import app.video.meta.VideoMetaData;
import video.parse.StrategyRouter;
import video.parse.strategy.ParseTask;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores ParseTasks keyed by video URL in a ConcurrentHashMap so a parsed playback source can be
 * reused until it expires. SourcePreloadManager inserts tasks directly into sources.
 * CachingParseCallback then marks them parsed or removes them, and obtainSource serves lookups and
 * reports a hit status for each.
 */
public class SourceCache {
    public Context context;
    public StrategyRouter sourceParser;
    public ConcurrentHashMap<String, ParseTask> sources = new ConcurrentHashMap<>();

    public SourceCache(Context context, StrategyRouter sourceParser) {
        this.context = context;
        this.sourceParser = sourceParser;
    }

    /**
     * Returns the cached metadata only when the task is finished, unexpired and has a non-blank
     * source URL, and reports status 1. Otherwise it returns null and reports a status: 3 for an
     * empty key, 2 for no entry, 0 for an entry that exists but is unusable. For example, an
     * expired entry reports 0.
     */
    public VideoMetaData obtainSource(VideoMetaData info) {
        String infoVideoKey = info.videoUrl;
        String videoSource = info.videoSource;
        int status = 0;
        if (!TextUtils.isEmpty(infoVideoKey)) {
            ParseTask task = sources.get(infoVideoKey);
            if (task != null) {
                // Usability means finished and unexpired, but the URL must also be non-blank,
                // because a finished task may carry an empty URL.
                boolean isSourceUsable = isUsable(task) && SystemUtil.isNotBlank(task.source.sourceUrl);
                if (isSourceUsable) {
                    VideoStatReporter.reportPlayerHit(context, 1, videoSource, task.source.extraData);
                    return task.source;
                }
            } else {
                status = 2;
            }
        } else {
            status = 3;
        }

        VideoStatReporter.reportPlayerHit(context, status, videoSource, info.extraData);
        return null;
    }

    /**
     * Null is never usable. Expiry is inclusive: with expireTime 5000, a check at 5000 passes and
     * one at 5001 fails.
     */
    public final boolean isUsable(ParseTask task) {
        return task != null && task.finished && System.currentTimeMillis() <= task.source.expireTime;
    }

    /**
     * Only updates a task that is already registered, and ignores unknown or empty keys.
     * Synchronized so the three field writes are not interleaved with another markParsed.
     */
    public final synchronized void markParsed(String videoUrl, String sourceUrl, long expireTime) {
        if (!TextUtils.isEmpty(videoUrl)) {
            if (sources.containsKey(videoUrl)) {
                ParseTask task = sources.get(videoUrl);
                if (task != null) {
                    task.finished = true;
                    task.source.sourceUrl = sourceUrl;
                    task.source.expireTime = expireTime;
                }
            }
        }
    }

    public boolean contains(String videoUrl) {
        return !TextUtils.isEmpty(videoUrl) && sources.containsKey(videoUrl);
    }

    /**
     * The empty check also keeps null away from ConcurrentHashMap, which rejects null keys.
     */
    public void remove(String videoUrl) {
        if (!TextUtils.isEmpty(videoUrl) && sources.containsKey(videoUrl)) {
            sources.remove(videoUrl);
        }
    }
}
