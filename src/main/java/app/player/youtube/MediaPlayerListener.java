package app.player.youtube;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import app.util.SystemUtil;
import app.log.Logger;
import app.stats.RequestStats;
import app.stats.VideoStatReporter;

/**
 * Turns player callbacks into host events and statsCollector updates, and keeps host.isPrepared in
 * step with prepare, error and destroy.
 */
public class MediaPlayerListener implements CompositeListener {

    public final VideoPlayerView host;
    /**
     * Last value from onPlayingChanged; onSeekComplete reuses it to update play time.
     */
    public boolean playing;

    public MediaPlayerListener(VideoPlayerView host) {
        this.host = host;
        playing = false;
    }

    public void onDestroy() {
        Logger.info("VIDEO.MediaPlayer", "[onDestroy]");
        host.isPrepared = false;
    }

    public boolean onInfo(VideoPlayer player, int what, Object extra) {
        Logger.info("VIDEO.MediaPlayer", "[onInfo] what=" + what + ";extra=" + extra);
        // Only 611 to 613 are counted and 1012 is forwarded with extra as the message object.
        // Every other code is only logged.
        switch (what) {
            case 611:
            case 612:
            case 613:
                VideoStatReporter reporter = host.statsCollector;
                reporter.countEvent(what);
                break;
            case 1012:
                Message message = Message.obtain();
                message.obj = extra;
                VideoPlayerView.dispatchOnUiThread(host, 10018, message);

        }

        // Returns true for every code, including ones not handled above.
        return true;
    }

    public boolean onPrepared(VideoPlayer player, boolean showMedia) {
        Logger.info("VIDEO.MediaPlayer", "[onPrepared]");
        RequestStats stats = host.statsCollector.stats;
        // prepareTime is set only when both timestamps are positive, and startTime must be
        // uptime-based. A startTime of 10000 and a current uptime of 10450 give 450.
        if (stats.startTime > 0 && stats.dataSourceTime > 0) {
            stats.prepareTime = SystemClock.uptimeMillis() - host.statsCollector.stats.startTime;
        }
        Message message = Message.obtain();
        // Media is shown when either the player asks for it or the host is stopped.
        message.getData().putBoolean("show_media", showMedia || host.isStopped());
        host.handleMessageOnUiThread(10003, message);
        host.isPrepared = true;

        return true;
    }

    public void onFirstFrameRender(VideoPlayer player) {
        Logger.info("VIDEO.MediaPlayer", "[onFirstFrameRender]");
        VideoPlayerView.dispatchOnUiThread(host, 10017, null);
    }

    public void onSeekComplete(VideoPlayer player, int position) {
        host.statsCollector.updatePlayTime(playing);
        Message message = Message.obtain();
        message.arg1 = position;
        host.handleMessageOnUiThread(10015, message);
    }

    public void onEnterFullScreen() {
        Logger.info("VIDEO.MediaPlayer", "[onEnterFullScreen]");
        Message message = Message.obtain();
        VideoPlayerView.dispatchOnUiThread(host, 10007, message);
    }

    public void onExitFullScreen() {
        Logger.info("VIDEO.MediaPlayer", "[onExitFullScreen]");
        VideoPlayerView.dispatchOnUiThread(host, 10008, null);
    }

    public boolean onError(VideoPlayer player, int what, Object extra) {
        Logger.info("MediaPlayer", "onError: what=" + what + ";extra=" + extra);
        Message message = Message.obtain();
        Bundle data = message.getData();
        // Default result for any error. For 1002, sub-code "2" gives 7, "100" gives 9, "5" gives
        // 8, and "101" or "150" gives 10. Any other or blank sub-code keeps 2.
        int playResult = 2;
        // Error 1002 carries a sub-code in extra that selects the play result.
        if (1002 == what) {
            // For 1002, extra must be a String or null, or this cast throws.
            String errorCode = (String) extra;
            if (!SystemUtil.isBlank(errorCode)) {
                if ("2".equals(errorCode)) {
                    playResult = 7;
                } else if ("100".equals(errorCode)) {
                    playResult = 9;
                } else if ("5".equals(errorCode)) {
                    playResult = 8;
                } else if ("101".equals(errorCode) || "150".equals(errorCode)) {
                    playResult = 10;
                }
            }
        }

        data.putInt("play_result", playResult);
        message.getData().putInt("error_code", what);
        if (player != null) {
            // Casts extra to String for every code, so any error reported with a non-null player
            // must carry a String or null. Reported before the host's error handling resets the
            // player and its stats.
            host.statsCollector.reportError(player.getDataSourceUrl(), (String) extra, player.getMediaInfo(), host.isPrepared);
        }
        VideoPlayerView.dispatchOnUiThread(host, 10004, message);
        // Cleared after reporting, so reportError sees the prepared state from before the failure.
        host.isPrepared = false;

        return false;
    }

    public void onPlay(VideoPlayer player) {
        boolean firstPlay = false;
        Logger.info("VIDEO.MediaPlayer", "[onPlay]");
        VideoStatReporter reporter = host.statsCollector;
        RequestStats stats = reporter.stats;
        // -1 means not yet measured, so only the first onPlay records firstPlayTime and posts 10005. A
        // startTime of 10000 and first play at 12500 give 2500.
        if (stats.firstPlayTime == -1L) {
            stats.firstPlayTime = SystemClock.uptimeMillis() - reporter.stats.startTime;
            firstPlay = true;
        }
        if (firstPlay) {
            VideoPlayerView.dispatchOnUiThread(host, 10005, null);
        }
    }

    public void onPlayingChanged(VideoPlayer player, boolean currentIsPlaying, boolean currentIsBuffer) {
        Logger.info("VIDEO.MediaPlayer", "[onPlayingChanged] isPlaying " + currentIsPlaying + ", isBuffering " + currentIsBuffer);
        playing = currentIsPlaying;
        host.statsCollector.updatePlayTime(currentIsPlaying);
        if (player != null) {
            VideoStatReporter reporter = host.statsCollector;
            int currentPosition = player.getCurrentPosition();
            RequestStats stats;
            // Buffering start records position and time; playback resuming closes the interval.
            if (currentIsBuffer && (stats = reporter.stats).hasPlayed) {
                // Recorded only when the hasPlayed flag is set. Short-circuit evaluation means
                // stats is assigned in the condition only when currentIsBuffer is true.
                stats.bufferPosition = currentPosition;
                stats.bufferStartTime = SystemClock.uptimeMillis();
            } else {
                stats = reporter.stats;
                if (stats.bufferStartTime != 0 && currentIsPlaying) {
                    // Counts as in place when playback resumes within one unit of the buffering
                    // position, for example buffering at 5000 and resuming at 5001.
                    stats.resumedInPlace = Math.abs(currentPosition - stats.bufferPosition) <= 1;
                    long stallMs = SystemClock.uptimeMillis() - reporter.stats.bufferStartTime;
                    RequestStats requestStats = reporter.stats;
                    if (requestStats.resumedInPlace) {
                        // In-place resumes add to autoBufferCount and autoBufferTime, other resumes to
                        // manualBufferCount and manualBufferTime. A bufferStartTime of 20000 and a
                        // current time of 20300 add 300.
                        ++requestStats.autoBufferCount;
                        requestStats.autoBufferTime += stallMs;
                    } else {
                        ++requestStats.manualBufferCount;
                        requestStats.manualBufferTime += stallMs;
                    }
                    stats = reporter.stats;
                    // A bufferStartTime of 0 marks no open interval, so the next buffering start
                    // begins a new measurement.
                    stats.resumedInPlace = false;
                    stats.bufferStartTime = 0;
                }
            }
        }
        // Buffering-state events reach the host only after isCompleted is set; show_loading is
        // false while the host is stopped.
        if (host.isCompleted) {
            Message message = Message.obtain();
            Bundle data = message.getData();
            data.putBoolean("buffering_state_change", currentIsBuffer);
            data.putBoolean("show_loading", !host.isStopped());
            host.handleMessageOnUiThread(10010, message);
        }
    }
}
