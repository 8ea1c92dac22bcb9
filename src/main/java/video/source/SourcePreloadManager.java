package video.source;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.util.SystemUtil;
import app.log.Logger;
import app.thread2.RunnableTask;
import app.video.meta.VideoMetaData;
import app.video.meta.BundleReporter;
import video.parse.Filter;
import video.parse.StrategyRouter;
import preload.PreloadTask;
import video.parse.strategy.ParseCallback;
import video.parse.strategy.ParseTask;
import app.player.youtube.PlayControlView;

/**
 * Preloads playback sources for video metadata. If the request is marked replaced, or the source
 * has expired, it either replays a usable cached parse or, when config allows, registers a new
 * ParseTask in SourceCache and runs the router's parser through a CachingParseCallback. Any
 * success then refreshes the listener's controls and goes to replaceUrl. An unexpired, unreplaced
 * source goes straight to replaceUrl, which hands the URL to SourceParseChecker for preloading.
 */
public class SourcePreloadManager implements SourceHandler {

    private static final String TAG = "VIDEO.SourcePreloadManager";
    /**
     * Optional. When null, parse results still reach replaceUrl but no controls are updated.
     */
    public PlayControlView listener;
    public SourceCache cache;
    public SourceParseChecker parseChecker;

    /**
     * The cache and the checker share the same context and router.
     */
    public SourcePreloadManager(Context context, StrategyRouter sourceParser) {
        cache = new SourceCache(context, sourceParser);
        parseChecker = new SourceParseChecker(context, sourceParser);
    }

    /**
     * Runs preload through SystemUtil.runTask. The anonymous run uses the captured request, which
     * is the same object stored in the PreloadRunnable.
     */
    public void startPreload(final PreloadRequest request) {
        SystemUtil.runTask(new PreloadRunnable(request) {
            @Override
            public void run() {
                preload(request);
            }
        });
    }

    /**
     * Returns true whenever the request is non-null and enabled, even if the checker's config then
     * skips the preload. Synchronized, so concurrent replacements do not interleave their writes
     * to the shared metadata.
     */
    public final synchronized boolean replaceUrl(PreloadRequest request, String sourceUrl) {
        boolean succeed = false;
        if (request != null && request.enabled) {
            PreloadTask task = new PreloadTask();
            task.info = request.source;
            // task.info is request.source itself, so this overwrites the request's source URL in
            // place.
            task.info.sourceUrl = sourceUrl;
            parseChecker.dispatchParse(task);
            succeed = true;
        }
        return succeed;
    }

    public final void preload(final PreloadRequest request) {
        VideoMetaData source = request.source;
        boolean expired = request.replaced;
        // Re-parse when forced by the replaced flag, or when expired. For example, expireTime 1000
        // checked at 2000 re-parses.
        if (expired || source.expireTime < System.currentTimeMillis()) {
            ParseTask parseTask = new ParseTask(request) {
                @Override
                public void onSuccess(String videoKey, String videoUrl, long expire, Bundle extras) {
                    // Controls update only when a listener is set and the result is for this
                    // video. replaceUrl still runs in every case.
                    if (SourcePreloadManager.this.listener != null && source != null && source.videoUrl.equals(videoKey)) {
                        source.expireTime = expire;
                        source.sourceUrl = videoUrl;
                        SourcePreloadManager.this.listener.updateControls(true, source);
                    }
                    Logger.verbose("SourcePreloadManager", " [preload video] 地址过期，换原" + source.getVideoKey() + " 新地址 " + videoUrl.hashCode());
                    replaceUrl(request, videoUrl);
                }

                @Override
                public void onResult(String videoKey, ParseCallback.ResultCode code, Bundle extras) {
                    Logger.verbose("VIDEO.SourcePreloadManager", "video source url parse fail, url: " + videoKey + "error: " + code.name());
                    // Failures touch only the listener; nothing is passed to replaceUrl.
                    if (SourcePreloadManager.this.listener != null && source != null && source.videoUrl.equals(videoKey)) {
                        SourcePreloadManager.this.listener.updateControls(false, source);
                    }
                }
            };

            // Looks up any existing cache entry for the same URL; the entry then takes over this
            // call's request.
            ParseTask task = cache.sources.get(parseTask.source.videoUrl);
            if (task != null) task.request = parseTask.request;

            // A usable cached parse is replayed into the new callback right away, so no new parse
            // starts. A blank cached URL is reported as CANNOT_CATCH_SOURCE.
            if (cache.isUsable(task)) {
                VideoMetaData source1 = task.source;
                String infoVideoKey = source1.videoUrl;
                if (SystemUtil.isNotBlank(source1.sourceUrl)) {
                    parseTask.onSuccess(infoVideoKey, source1.sourceUrl, source1.expireTime, null);
                } else {
                    parseTask.onResult(infoVideoKey, ParseCallback.ResultCode.CANNOT_CATCH_SOURCE, null);
                }
            } else {
                // An existing unfinished entry means a parse for this URL is already running. No
                // new parse starts, and this call's callback is not invoked.
                boolean retry = task != null && !task.finished;
                if (!retry) {
                    boolean parseEnable = false;
                    // A "storage" source, compared without regard to case, is always parsed. Any
                    // other source needs the boolean switch on, and then the network config check,
                    // which matches the one in SourceParseChecker.
                    if ("storage".equalsIgnoreCase(parseTask.source.videoSource)) {
                        parseEnable = true;
                    } else if (BundleReporter.BundleReporterHolder.instance.extras.getBoolean("3BFF3ED8EEAA1AD8AE4D105F291C5CD0", false)) {
                        String preloadV2Config = BundleReporter.BundleReporterHolder.instance.extras.getString("B9458CFF1AC7E4AAAD037D0B8FF60F1A", "all");
                        if (TextUtils.isEmpty(preloadV2Config)) {
                            parseEnable = false;
                        } else if ("all".equals(preloadV2Config)) {
                            parseEnable = true;
                        } else if ("none".equals(preloadV2Config)) {
                            parseEnable = false;
                        } else {
                            String networkType = SystemUtil.getNetworkTypeName(cache.context);
                            parseEnable = networkType != null && preloadV2Config.contains(networkType.toLowerCase());
                        }
                    }
                    if (parseEnable) {
                        // The stale entry is dropped and the new task registered before parsing.
                        // Later lookups for this URL then find this task until
                        // CachingParseCallback marks it parsed or removes it.
                        if (task != null) cache.sources.remove(parseTask.source.videoUrl);

                        VideoMetaData source2 = parseTask.source;
                        source2.sourceCached = true;
                        cache.sources.put(source2.videoUrl, parseTask);

                        // Results pass through the caching wrapper first, so the cache is updated
                        // before parseTask's callbacks run.
                        ParseTask cachingTask = new CachingParseCallback(cache, parseTask.request, parseTask);

                        Filter parser = cache.sourceParser.getParser(parseTask.source);
                        if (parser != null) {
                            parser.apply(cachingTask);
                            Logger.verbose("VIDEO.SourceParseManager", "[preparse video], " + cachingTask.source.toString());
                        } else {
                            Logger.verbose("VIDEO.SourceParseManager", "parse fail: can not support the video type " + parseTask.source.videoSource);
                        }
                    } else {
                        // When parsing is turned off by config, the callback gets
                        // PARSE_CONFIG_DISABLE, so the listener is told the load failed.
                        parseTask.onResult(parseTask.source.videoUrl, ParseCallback.ResultCode.PARSE_CONFIG_DISABLE, null);
                    }
                }
            }
        } else if (request.enabled) {
            // A still-valid source skips parsing and passes its current URL straight to
            // replaceUrl.
            replaceUrl(request, source.sourceUrl);
        }
    }

    /**
     * Inner class that carries the request for startPreload; subclasses supply run.
     */
    public abstract class PreloadRunnable extends RunnableTask {
        public PreloadRequest request;

        public PreloadRunnable(PreloadRequest request) {
            super("");
            this.request = request;
        }
    }
}
