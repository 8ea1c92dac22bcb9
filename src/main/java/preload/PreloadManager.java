/*
 * Starts and tracks video preloads through the PreLoader library. apply resolves the source URL
 * and refuses duplicates and items already preloaded. It then trims the pending queue so at most
 * four source URLs wait, records the task under its videoUrl and starts the preload; the listener
 * later marks success and drops the URL from the queue. preloadQueue is guarded by this object's
 * lock, in the synchronized apply and in the listener, while isPreloaded reads the concurrent
 * preloadTasks map without the lock.
 */
package preload;

import android.os.SystemClock;
import android.text.TextUtils;

import app.util.SystemUtil;
import app.video.MuseApolloSdkConfig;
import app.video.meta.VideoMetaData;
import app.video.meta.BundleReporter;
import app.log.Logger;
import app.stats.VideoStatReporter;
import h.g.util.TextUtil;
import com.uc.apollo.preload.PreLoader;
import com.uc.apollo.preload.PreloadListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 视频预加载管理器
 */
public class PreloadManager implements Preloader {
    /**
     * Holds pending source URLs, oldest first; trimming removes from the head.
     */
    public LinkedList<String> preloadQueue = new LinkedList<>();
    public QueueTrimmerBase queueTrimmer = new QueueTrimmer();
    /**
     * Keyed by videoUrl, not by the source URL used in the queue.
     */
    public ConcurrentHashMap<String, PreloadTask> preloadTasks = new ConcurrentHashMap<>();
    /**
     * Starts at 0, so the first apply call always runs the cleanup.
     */
    public long lastCleanupTime;


    @Override
    public synchronized boolean apply(final PreloadTask task) {
        final String url = task.info.videoUrl;
        String sourceUrl = task.info.sourceUrl;
        //如果是云存储，播放url为videoUrl
        if ("storage".equalsIgnoreCase(task.info.videoSource) && SystemUtil.isBlank(sourceUrl)) {
            sourceUrl = task.info.videoUrl;
        }
        // Also returns false for a storage item whose videoUrl is blank, since sourceUrl was taken
        // from it.
        if (SystemUtil.isBlank(sourceUrl)) return false;
        //有待预加载列表中,直接从队列中移除,保证最新操作的在队尾
        if (preloadQueue.contains(sourceUrl)) {

            preloadQueue.remove(sourceUrl);
            preloadQueue.add(sourceUrl);
            Logger.verbose("VIDEO.Apollopreload", " [preload video]  重复添加 " + task.info.getVideoKey());
            return false;
        }

        //已经预加载成功
        if (isPreloaded(url)) {
            Logger.verbose("VIDEO.Apollopreload", " [preload video] 已经预加载成功 " + task.info.getVideoKey());
            return false;
        }

        //待预加载队列满了,进行修剪,保证预加载队列等于4
        if (preloadQueue.size() >= 4) {
            // Example: with four queued, trim(queue, 4 - 4 + 1 = 1) cancels the oldest, leaving
            // three, and the add at the end brings the queue back to four.
            queueTrimmer.trim(preloadQueue, preloadQueue.size() - 4 + 1);
        }

        final long startTime = SystemClock.uptimeMillis();
        // Marks the item as having a preload task, which its stats report (isprl).
        task.info.hasPreloadTask = true;
        // Stored before the result arrives; isPreloaded stays false until success sets preloaded
        // and expireTime.
        if (url != null) {
            preloadTasks.put(url, task);
        }

        //大于5分钟进行一次清理
        if ((System.currentTimeMillis() - lastCleanupTime) >= 5 * 60 * 1000) {
            // Removes only tasks whose expireTime has passed; tasks still at -1, whose preload has
            // not succeeded, stay.
            lastCleanupTime = System.currentTimeMillis();

            Iterator<Map.Entry<String, PreloadTask>> it = preloadTasks.entrySet().iterator();
            PreloadTask preloadTask;
            while (it.hasNext()) {
                preloadTask = it.next().getValue();
                if (preloadTask.isExpired()) {
                    it.remove();
                }
            }
        }

        //阿波罗默认的预加载控制
        Logger.verbose("VIDEO.Apollopreload", " [preload video] 调用阿波罗预加载 = " + task.info.getVideoKey() + "  完成队列size = " + preloadTasks.size());
        Map<String, String> options = new HashMap<>();
        // Both options come from remote config with defaults; preload_max_bytes defaults to
        // 1048576, which is 1024 × 1024 bytes.
        options.put("preload_times", BundleReporter.BundleReporterHolder.instance.extras.getString("963D32270781F52B6DE7EAAA18BF09AE", "0,1000"));
        options.put("preload_max_bytes", BundleReporter.BundleReporterHolder.instance.extras.getString("73C1018D657B626BAF70205DA497530B", "1048576"));

        // The source URL is passed as both arguments; cancelPreload later removes the preload by
        // that same string.
        PreLoader.add(sourceUrl, sourceUrl, options, new PreloadListener() {

            @Override
            public void onInfo(String source, int info, int extra) {

                long costTime = SystemClock.uptimeMillis() - startTime;

                VideoStatReporter.reportPreload(task.info, source, String.valueOf(info), String.valueOf(extra), costTime);

                // Only info 100 is success: it sets a five-minute expiry (5 * 60 * 1000 = 300000
                // ms) and preloaded, which isPreloaded requires.
                if (100 == info) {

                    Logger.verbose("VIDEO.Apollopreload"," [preload video] 预加载完成 "+task.info.getVideoKey());
                    task.expireTime = System.currentTimeMillis() + 5 * 60 * 1000;
                    task.info.preloaded = true;

                } else {
                    Logger.verbose("VIDEO.Apollopreload", TextUtil.newBuilder(" [preload video] 预加载失败 ")
                            .append(task.info.getVideoKey())
                            .append(" info ")
                            .append(info)
                            .append(" ext ")
                            .append(extra)
                            .toString());
                }
                // Runs whatever the result, so a failed URL also leaves the queue and can be
                // queued again later.
                synchronized (PreloadManager.this) {
                    preloadQueue.remove(source);
                }
            }
        });


        // Added only after PreLoader.add returns; the listener's removal takes the same lock,
        // which apply holds until it returns.
        preloadQueue.add(sourceUrl);
        return true;
    }

    /**
     * True only for a non-empty url whose task exists, has not expired and was marked preloaded; a
     * task that is stored but still loading gives false.
     */
    public boolean isPreloaded(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        PreloadTask task = preloadTasks.get(url);

        final boolean isPreloaded = (task != null && !task.isExpired() && task.info.preloaded);

        return isPreloaded;
    }

    @Override
    public boolean accepts(VideoMetaData target) {
        // A storage item needs videoUrl and a youtube item needs sourceUrl; in both cases the
        // remote flag and SDK initialization must both be on.
        boolean requirePreload = "storage".equalsIgnoreCase(target.videoSource) && !SystemUtil.isBlank(target.videoUrl);
        boolean requireYoutubePreload = "youtube".equalsIgnoreCase(target.videoSource) && !SystemUtil.isBlank(target.sourceUrl);
        boolean open = BundleReporter.BundleReporterHolder.instance.extras.getBoolean("F98386715BEC6E037D0F784B01106181", false) && MuseApolloSdkConfig.initialized;
        return open && (requirePreload || requireYoutubePreload);
    }

    //取消预加载
    public final void cancelPreload(String url) {
        if (!TextUtils.isEmpty(url)) {
            PreLoader.remove(url);
        }
    }

    //实现取消预加载
    public class QueueTrimmer extends QueueTrimmerBase {
        @Override
        public void trim(LinkedList<String> queue, int size) {
            if (queue != null) {
                int length = size;
                if (size > queue.size()) {
                    length = queue.size();
                }

                for (int i = 0; i < length; i++) {
                    String uri = queue.removeFirst();
                    Logger.verbose("VIDEO.Apollopreload", TextUtil.newBuilder(" [preload video]  移除预加载任务 ").append(uri.hashCode()).toString());
                    cancelPreload(uri);
                }
            }
        }
    }

    /**
     * Abstract, so the trimming policy held in queueTrimmer can be replaced; it receives the live
     * queue and a count to remove.
     */
    public abstract static class QueueTrimmerBase {
        public abstract void trim(LinkedList<String> queue, int size);
    }

}
