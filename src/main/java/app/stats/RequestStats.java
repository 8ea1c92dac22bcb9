package app.stats;

import android.os.SystemClock;

import app.video.view.ExtraData;
import app.video.ScreenMode;
import app.video.VideoSourceType;

import java.util.Map;

public class RequestStats {

    public ExtraData request;
    public String url;
    public String method;
    public String tag;
    public long contentLength;


    /**
     * Enum fields hold ordinals, so reordering VideoSourceType or ScreenMode changes these stored values.
     */
    public int errorType = VideoSourceType.UNKNOWN.ordinal();
    /**
     * -1 marks a time or count not yet recorded.
     */
    public long createTime = -1;


    public long connectTime = -1;
    public long readTime = -1;

    public int priority = ScreenMode.NORMAL.ordinal();
    public int retryCount = -1;
    public int maxRetry = 3;
    public int responseCode = -1;
    public int statusCode = -1;
    public long startTime = -1;
    public long connectStart = -1;
    public long connectEnd = -1;
    public long readStart = -1;
    public long readEnd = -1;
    public long parseStart = -1;
    public long parseEnd = -1;
    public int cacheHit = -1;
    public long enqueueTime = -1;
    public long dequeueTime = -1;
    public boolean cached = false;
    public boolean canceled = false;
    public boolean retried = false;
    public boolean fromCache = false;
    public boolean success = false;
    public boolean timedOut = false;
    public boolean redirected = false;
    public boolean aborted = false;
    public Map<String, String> headers = null;
    public int bytesSent = 0;
    public int bytesReceived = 0;
    public int errorCount = 0;

    /**
     * Expects startTime from SystemClock.uptimeMillis. While it is still -1 the result is uptime
     * plus 1: at uptime 10000 this gives 10001.
     */
    public long getElapsedTime() {
        return SystemClock.uptimeMillis() - startTime;
    }

    /**
     * Same rule for enqueueTime: it must come from SystemClock.uptimeMillis, or the result is
     * uptime plus 1.
     */
    public long getWaitTime() {
        return SystemClock.uptimeMillis() - enqueueTime;
    }

    /**
     * Restores the initial values. contentLength becomes -1 here, while a new instance starts at
     * 0.
     */
    public void reset() {
        request = null;
        url = null;
        method = null;
        tag = null;
        contentLength = -1;
        errorType = VideoSourceType.UNKNOWN.ordinal();
        createTime = -1;
        connectTime = -1;
        readTime = -1;
        priority = ScreenMode.NORMAL.ordinal();
        retryCount = -1;
        maxRetry = 3;
        responseCode = -1;
        statusCode = -1;
        startTime = -1;
        connectStart = -1;
        connectEnd = -1;
        readStart = -1;
        readEnd = -1;
        parseStart = -1;
        parseEnd = -1;
        cacheHit = -1;
        enqueueTime = -1;
        dequeueTime = -1;
        cached = false;
        canceled = false;
        retried = false;
        fromCache = false;
        success = false;
        timedOut = false;
        redirected = false;
        aborted = false;
        headers = null;
        bytesSent = 0;
        bytesReceived = 0;
        errorCount = 0;
    }
}
