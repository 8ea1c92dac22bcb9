/*
 * Mutable holder of statistics for a video request: identifiers, timing marks, buffering counters
 * and flags. getElapsedTime and getWaitTime measure from stored marks against
 * SystemClock.uptimeMillis. reset assigns every field again so one instance can be reused.
 */
package app.stats;

import android.os.SystemClock;

import app.video.view.ExtraData;
import app.video.ScreenMode;
import app.video.VideoSourceType;

import java.util.Map;

public class RequestStats {

    public ExtraData extraData;
    public String videoId;
    public String videoSource;
    public String videoUrl;
    public long duration;


    /**
     * Enum fields hold ordinals, so reordering VideoSourceType or ScreenMode changes these stored values.
     */
    public int playerType = VideoSourceType.UNKNOWN.ordinal();
    public long dataSourceTime = -1;


    public long prepareTime = -1;
    public long firstPlayTime = -1;

    public int screenMode = ScreenMode.NORMAL.ordinal();
    public int playResult = -1;
    public int finishType = 3;
    public int endPosition = -1;
    public int playTime = -1;
    public long startTime = -1;
    public long playStartTime = -1;
    public long autoBufferTime = -1;
    public long manualBufferTime = -1;
    public long bufferStartTime = -1;
    /**
     * These two counts start at -1, unlike dfCount and the lat counters at 0, so one increment
     * from the start value gives 0, not 1.
     */
    public long manualBufferCount = -1;
    public long autoBufferCount = -1;
    public int bufferPosition = -1;
    public long vpsStartTime = -1;
    public long vpsTime = -1;
    public boolean resumedInPlace = false;
    public boolean hasPlayed = false;
    public boolean sourceCached = false;
    public boolean hasPreloadTask = false;
    public boolean vpsNeeded = false;
    public boolean hasSourceUrl = false;
    public boolean preloaded = false;
    public boolean vpsSucceeded = false;
    /**
     * Starts null, so readers must check it before use.
     */
    public Map<String, String> videoInfo = null;
    public int dfCount = 0;
    public int latPosCount = 0;
    public int latNegCount = 0;

    /**
     * startTime must come from SystemClock.uptimeMillis. With uptime 5000 and startTime 3000 this
     * returns 2000, and while startTime is still -1 it returns uptime plus 1.
     */
    public long getElapsedTime() {
        return SystemClock.uptimeMillis() - startTime;
    }

    /**
     * Same rule for vpsStartTime: it must come from SystemClock.uptimeMillis, or the result is
     * uptime plus 1.
     */
    public long getWaitTime() {
        return SystemClock.uptimeMillis() - vpsStartTime;
    }

    /**
     * Restores the initial values. duration becomes -1 here, while a new instance starts at
     * 0.
     */
    public void reset() {
        // Keep this list in step with the field declarations; a field declared above but missing
        // here carries its old value into the next use after reset.
        extraData = null;
        videoId = null;
        videoSource = null;
        videoUrl = null;
        duration = -1;
        playerType = VideoSourceType.UNKNOWN.ordinal();
        dataSourceTime = -1;
        prepareTime = -1;
        firstPlayTime = -1;
        screenMode = ScreenMode.NORMAL.ordinal();
        playResult = -1;
        finishType = 3;
        endPosition = -1;
        playTime = -1;
        startTime = -1;
        playStartTime = -1;
        autoBufferTime = -1;
        manualBufferTime = -1;
        bufferStartTime = -1;
        manualBufferCount = -1;
        autoBufferCount = -1;
        bufferPosition = -1;
        vpsStartTime = -1;
        vpsTime = -1;
        resumedInPlace = false;
        hasPlayed = false;
        sourceCached = false;
        hasPreloadTask = false;
        vpsNeeded = false;
        hasSourceUrl = false;
        preloaded = false;
        vpsSucceeded = false;
        videoInfo = null;
        dfCount = 0;
        latPosCount = 0;
        latNegCount = 0;
    }
}
