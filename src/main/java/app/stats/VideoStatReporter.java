/*
 * Collects video playback statistics and sends them as string-keyed events. Each instance keeps a
 * RequestStats record and a started flag. countEvent and updatePlayTime update the record between
 * calls to reportPlayPause, which alternates between a play-start event and a play-stop event; the
 * stop event also resets the record. reportError and the static methods build single events as
 * maps, log them, and pass them to the StatTracker held in MuseStat.listener. firstPlayFlags is
 * static, so its first-play state is shared by every instance.
 */
package app.stats;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import app.host.stats.tracking.StatTracker;
import app.util.SystemUtil;
import app.sdk.stat.StatListener;
import app.video.MuseApolloSdkConfig;
import app.video.VideoSourceType;
import app.video.meta.MuseStat;
import app.video.meta.VideoMetaData;
import video.cache.WebCacheManager;
import app.log.Logger;
import app.video.view.ExtraData;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频播放统计打点
 */
public class VideoStatReporter {

    /**
     * Per-playback figures read by every report; reportPlayPause's stop branch resets it so the
     * next playback starts from fresh values.
     */
    public RequestStats stats;
    /**
     * Chooses which event reportPlayPause sends: false sends the start event and sets it, true
     * sends the stop event and clears it.
     */
    public boolean started = false;
    /**
     * Used only to look up the network type name for the "net" field.
     */
    public Context context;

    public VideoStatReporter(Context context) {
        this.context = context;
        stats = new RequestStats();
    }

    /**
     * Adds one to the matching counter for codes 611, 612 and 613 and ignores every other code;
     * the three counters are sent only in the stop event.
     */
    public void countEvent(int event) {
        switch (event) {
            case 611:
                stats.dfCount++;
                break;
            case 612:
                stats.latPosCount++;
                break;
            case 613:
                stats.latNegCount++;
                break;
            default:
                break;
        }
    }

    /**
     * Copies every entry into the stat, replacing any key it already holds; a null map adds
     * nothing.
     */
    public static void addMapExtras(MuseStat stat, Map<String, String> extras) {
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                stat.stats.put(key, value);
            }
        }
    }

    /**
     * Same as addMapExtras but reads group.extras, so a non-null group must hold a non-null extras
     * map.
     */
    public static void addGroupExtras(MuseStat stat, ExtraData group) {
        if (group != null) {
            Map<String, String> t = group.extras;

            for (Map.Entry<String, String> entry : t.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                stat.stats.put(key, value);
            }
        }
    }

    /**
     * A call while not started sends "pl_vd" with startup timings and leaves the stats intact; the
     * next call sends "stp_vd" with play time and buffering, then resets the stats. Calls must
     * therefore come in start/stop pairs, or a stop event will carry a start's leftovers.
     */
    public void reportPlayPause() {
        //启动播放
        if (!started) {
            started = true;

            MuseStat stat = new MuseStat();
            stat.stats.put("ev_ct", "video");
            stat.stats.put("ev_ac", "pl_vd");
            stat.stats.put("source", stats.videoSource);
            stat.stats.put("rst", String.valueOf(stats.playResult));
            stat.stats.put("video_tm", String.valueOf(stats.duration));
            stat.stats.put("player", String.valueOf(stats.playerType));
            stat.stats.put("scr", String.valueOf(stats.screenMode));
            stat.stats.put("end_type", String.valueOf(stats.finishType));
            stat.stats.put("p_t0", String.valueOf(stats.dataSourceTime));
            stat.stats.put("p_t1", String.valueOf(stats.prepareTime));
            stat.stats.put("p_t2", String.valueOf(stats.firstPlayTime));
            stat.stats.put("st", String.valueOf(stats.getElapsedTime()));
            stat.stats.put("apollo_so", String.valueOf(MuseApolloSdkConfig.hasApolloSo));
            stat.stats.put("net", SystemUtil.getNetworkTypeName(context));
            stat.stats.put("url", stats.videoUrl);
            //诊断log字段
            stat.stats.put("isprp", String.valueOf(stats.sourceCached));
            stat.stats.put("isprps", String.valueOf(stats.hasSourceUrl));
            stat.stats.put("isprl", String.valueOf(stats.hasPreloadTask));
            stat.stats.put("isprls", String.valueOf(stats.preloaded));
            stat.stats.put("isvpsp", String.valueOf(stats.vpsNeeded));
            stat.stats.put("isvpsps", String.valueOf(stats.vpsSucceeded));
            stat.stats.put("vpstm", String.valueOf(stats.vpsTime));
            //用户自定义字段
            addGroupExtras(stat, stats.extraData);
            // Video info goes in after the extra data, so a key present in both takes the video
            // info value.
            addMapExtras(stat, stats.videoInfo);
            // "1" marks the first start seen in this process for the player group chosen below.
            String isfirst = "0";
            //热播首次播放检测，按播放器类型分组
            int pos = 3;
            if (stats.playerType == 2) {
                pos = 0;
            } else if (stats.playerType == 3) {
                pos = 1;
            } else if (stats.playerType == 4 || stats.playerType == 5) {
                pos = 2;
            }

            // The catch-all flag starts false, so other player types always report "0". Each other
            // group reports "1" once, and the flag is then cleared for every later playback.
            if (firstPlayFlags[pos]) {
                isfirst = "1";
            }
            stat.stats.put("isfirst", isfirst);
            if (firstPlayFlags[pos]) {
                firstPlayFlags[pos] = false;
            }
            stat.report();

            // A successful start on the web player clears the failure count that reportError adds
            // to.
            if (stats.playResult == 0 && stats.playerType == VideoSourceType.YT_IFRAME.ordinal()) {
                //play success
                WebCacheManager.getInstance().resetFailCount();
            }

        } else {
            MuseStat stat = new MuseStat();
            stat.stats.put("ev_ct", "video");
            stat.stats.put("ev_ac", "stp_vd");
            stat.stats.put("source", stats.videoSource);
            stat.stats.put("player", String.valueOf(stats.playerType));
            stat.stats.put("rst", String.valueOf(stats.playResult));
            stat.stats.put("end_type", String.valueOf(stats.finishType));
            stat.stats.put("end_tm", String.valueOf(stats.endPosition));
            stat.stats.put("scr", String.valueOf(stats.screenMode));
            stat.stats.put("video_tm", String.valueOf(stats.duration));
            // playTime accumulates milliseconds, and integer division reports whole seconds. For
            // example, 65,400 gives 65.
            stat.stats.put("pl_tm", String.valueOf(stats.playTime / 1000));
            stat.stats.put("lnum_auto", String.valueOf(stats.autoBufferCount));
            stat.stats.put("ltm_auto", String.valueOf(stats.autoBufferTime));
            stat.stats.put("lnum_manu", String.valueOf(stats.manualBufferCount));
            stat.stats.put("ltm_manu", String.valueOf(stats.manualBufferTime));
            stat.stats.put("apollo_so", String.valueOf(MuseApolloSdkConfig.hasApolloSo));
            stat.stats.put("net", SystemUtil.getNetworkTypeName(context));
            stat.stats.put("url", stats.videoUrl);
            //诊断log字段
            stat.stats.put("isprp", String.valueOf(stats.sourceCached));
            stat.stats.put("isprps", String.valueOf(stats.hasSourceUrl));
            stat.stats.put("isprl", String.valueOf(stats.hasPreloadTask));
            stat.stats.put("isprls", String.valueOf(stats.preloaded));
            stat.stats.put("isvpsp", String.valueOf(stats.vpsNeeded));
            stat.stats.put("isvpsps", String.valueOf(stats.vpsSucceeded));
            // The three counters from countEvent go only in the stop event, so counts made before
            // a start are sent with that playback.
            stat.stats.put("df_cnt", String.valueOf(stats.dfCount));
            stat.stats.put("latpos_cnt", String.valueOf(stats.latPosCount));
            stat.stats.put("latneg_cnt", String.valueOf(stats.latNegCount));

            addGroupExtras(stat, stats.extraData);
            addMapExtras(stat, stats.videoInfo);
            stat.report();
            // Clears the record after the stop event, so values from this playback do not carry
            // into the next start event.
            stats.reset();
            started = false;
        }
    }

    /**
     * Sends a "v_err" event straight to the listener. It sends nothing when the url or message is
     * blank or the player is null, and in that case no failure is recorded either.
     */
    public void reportError(String url, String message, VideoSourceType player, boolean prepared) {

        if (SystemUtil.isBlank(url) || SystemUtil.isBlank(message) || player == null) {
            return;
        }

        HashMap<String, String> extrasMap = new HashMap<>();
        extrasMap.put("ev_ct", EV_CT);
        extrasMap.put("ev_ac", "v_err");
        extrasMap.put("url", url);
        extrasMap.put("net", SystemUtil.getNetworkTypeName(context));
        // The player is sent as its enum ordinal, the same number form that reportPlayPause
        // compares against playerType.
        extrasMap.put("player", String.valueOf(player.ordinal()));
        extrasMap.put("msg", message);
        extrasMap.put("source",stats.videoSource);
        extrasMap.put("id", stats.videoId);
        // Elapsed time comes from the current stats record, so it reflects the playback in
        // progress.
        extrasMap.put("st", String.valueOf(stats.getElapsedTime()));
        extrasMap.put("prepared", String.valueOf(prepared));
        extrasMap.put("apollo_so", String.valueOf(MuseApolloSdkConfig.hasApolloSo));
        extrasMap.put("net", SystemUtil.getNetworkTypeName(context));
        extrasMap.put("end_type", String.valueOf(stats.finishType));

        // Extra data goes in last and overwrites any standard field with the same key.
        if (stats.extraData != null) {
            Map<String, String> t = stats.extraData.extras;

            for (Map.Entry<String, String> entry : t.entrySet()) {
                extrasMap.put(entry.getKey(), entry.getValue());
            }
        }

        Logger.info("VIDEO.MuseStat", extrasMap.toString());

        // When no listener is set, the event is only logged.
        StatListener listener = MuseStat.listener;
        if (listener != null) {
            ((StatTracker) listener).trackEvent(extrasMap);
        }

        extrasMap.clear();

        // Counts only web-player errors; a successful web-player start in reportPlayPause resets
        // this count.
        if (player == VideoSourceType.YT_IFRAME) {
            //统计网页播放器失败次数
            WebCacheManager.getInstance().recordFailure();
        }
    }

    /**
     * Sends a "v_plhr" event carrying the chosen player number under "rst". It does not use
     * instance state and can be called without a reporter.
     */
    public static void reportPlayerHit(Context context, int player, String source, ExtraData request) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("ev_ct", EV_CT);
        extras.put("ev_ac", "v_plhr");
        extras.put("net", SystemUtil.getNetworkTypeName(context));
        extras.put("source", source);
        extras.put("rst", String.valueOf(player));
        // Request extras are put last, so they overwrite any fixed field with the same key.
        if (request != null) {
            Map<String, String> t = request.extras;

            for (Map.Entry<String, String> entry : t.entrySet()) {
                extras.put(entry.getKey(), entry.getValue());
            }
        }

        Logger.info("VIDEO.MuseStat", extras.toString());

        StatListener listener = MuseStat.listener;
        if (listener != null) {
            ((StatTracker) listener).trackEvent(extras);
        }

        extras.clear();
    }

    /**
     * Sends a "v_ytsp" startup event with the result and time cost. The error bundle is optional
     * and is applied after extraData, so its three keys win over extras with those names.
     */
    public static void reportYtStartup(Context context, String source, int result,
                                       long timeCost,
                                       ExtraData extraData, Bundle error) {
        HashMap<String, String> extras = new HashMap<>();
        extras.put("ev_ct", EV_CT);
        extras.put("ev_ac", "v_ytsp");
        extras.put("source", source);
        extras.put("net", SystemUtil.getNetworkTypeName(context));
        extras.put("cost_tm", String.valueOf(timeCost));
        extras.put("rst", String.valueOf(result));
        if (extraData != null) {
            Map<String, String> t = extraData.extras;
            for (Map.Entry<String, String> entry : t.entrySet()) {
                extras.put(entry.getKey(), entry.getValue());
            }
        }
        if (error != null) {
            // A missing key gives null from getString and 0 from getLong, so absent error details
            // are sent as "null" and "0".
            extras.put("err_code", error.getString("err_code"));
            extras.put("err_msg", error.getString("err_msg"));
            extras.put("rq_cost_tm", String.valueOf(error.getLong("rq_cost_tm")));
        }

        Logger.info("VIDEO.MuseStat", extras.toString());

        StatListener listener = MuseStat.listener;
        if (listener != null) {
            ((StatTracker) listener).trackEvent(extras);
        }

        extras.clear();
    }


    /**
     * ms must not be null. Entries from its extraData extras overwrite the fixed fields.
     */
    public static void reportPreload(VideoMetaData ms, String playerName, String rst, String msg, long costTm) {

        // The fixed fields go in first; the extraData entries added after them can replace them.
        HashMap<String, String> extras = new HashMap<>();
        extras.put("ev_ct", EV_CT);
        extras.put("ev_ac", "v_preload");
        extras.put("source", ms.videoSource);
        extras.put("url", playerName);
        extras.put("id", ms.videoId);
        extras.put("rst", rst);
        extras.put("msg", msg);
        extras.put("cost_tm", String.valueOf(costTm));

        if (ms.extraData != null) {
            Map<String, String> t = ms.extraData.extras;

            for (Map.Entry<String, String> entry : t.entrySet()) {
                extras.put(entry.getKey(), entry.getValue());
            }
        }
        Logger.info("VIDEO.MuseStat", extras.toString());
        StatListener listener = MuseStat.listener;
        if (listener != null) {
            ((StatTracker) listener).trackEvent(extras);
        }
        extras.clear();

    }

    /**
     * Sends a "v_preload_hit" event. Both ms and fcc must be non-null, because ms.videoSource and
     * fcc.ordinal() are read without checks.
     */
    public static void reportPreloadHit(VideoMetaData ms, String url,
                                        VideoSourceType fcc, boolean rst) {

        HashMap<String, String> extras = new HashMap<>();
        extras.put("ev_ct", EV_CT);
        extras.put("ev_ac", "v_preload_hit");
        extras.put("source", ms.videoSource);
        extras.put("player", String.valueOf(fcc.ordinal()));
        extras.put("url", url);
        // The boolean is sent as "true" or "false", unlike the numeric rst codes in the other
        // events.
        extras.put("rst", String.valueOf(rst));
        if (ms.extraData != null) {
            Map<String, String> t = ms.extraData.extras;
            for (Map.Entry<String, String> entry : t.entrySet()) {
                extras.put(entry.getKey(), entry.getValue());
            }
        }
        Logger.info("VIDEO.MuseStat", extras.toString());
        StatListener listener = MuseStat.listener;
        if (listener != null) {
            ((StatTracker) listener).trackEvent(extras);
        }
        extras.clear();
    }

    /**
     * A call while playing stores its uptime in playStartTime. The next call adds the time since
     * then to playTime in milliseconds. For example, playing from uptime 10,000 ms until a call at
     * 13,500 ms adds 3,500.
     */
    public void updatePlayTime(boolean playing) {
        // Both the hasPlayed check and a non-zero playStartTime are needed, so a call that stops
        // playback before any start adds nothing.
        if (stats.playStartTime > 0 && stats.hasPlayed) {
            long now = SystemClock.uptimeMillis();
            long cost = now - stats.playStartTime;
            // Skips zero or negative intervals so the total never decreases.
            if (cost > 0) {
                stats.playTime += (int) cost;
            }
            // Zeroing playStartTime stops the same interval from being counted twice.
            stats.playStartTime = 0;
        }
        // Restarting the clock on every call while playing closes the previous interval and opens
        // a new one, so repeated calls while playing do not lose time.
        if (playing) {
            stats.playStartTime = SystemClock.uptimeMillis();
            stats.hasPlayed = true;
        }
    }


    /**
     * Event category shared by the map-built events; reportPlayPause writes the same value
     * directly.
     */
    private static final String EV_CT = "video";
    /**
     * One first-play flag per player group, indexed as chosen in reportPlayPause. It is static,
     * public and mutable, so any instance or caller can change it.
     */
    public static final boolean[] firstPlayFlags = new boolean[]{true, true, true, false};
}
