/*
 * Hosts a video player in a FrameLayout that stacks the playback view under a loading view and an
 * error-tips layer, and runs one play session at a time. setPlayData starts a session: it closes
 * the previous one through finishVideo, resets the stats, checks the source and network, and hands
 * the data to a Filter from the StrategyRouter. updateControls and setTitleText then carry a
 * resolved source into actual playback. Playback events arrive as integer codes in handleMessage,
 * which updates the StateController, the stats and the overlay views, and forwards a different
 * code to every registered InfoListener. Per-URL resume positions, the bound PlayerUiMarker
 * container and the ExposureTracker's current scroll item are shared state that detach, setOptions
 * and finishVideo keep consistent.
 */
package app.video.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garrovan.id.R;

import app.util.SystemUtil;
import com.uc.videoview.ViewAdapter;
import app.video.MuseColorRes;
import app.video.MuseDimenRes;
import app.video.MuseApolloSdkConfig;
import app.video.VideoSourceType;
import app.video.ScreenMode;
import app.video.MuseStringRes;
import app.message.MessageHandler;
import app.log.Logger;
import app.stats.RequestStats;
import app.stats.VideoStatReporter;
import app.player.youtube.ControlHost;
import app.player.youtube.PlayControlPresenter;
import app.player.youtube.PlayControlView;
import app.video.meta.VideoBinding;
import app.video.meta.VideoMetaData;
import app.video.player.data.config.PlayerSettings;
import video.exposure.ExposureTracker;
import app.video.scroll.VideoScrollHandler;
import video.scroll.watcher.BaseScrollWatcher;
import video.parse.Filter;
import video.parse.StrategyRouter;
import preload.PreloadManager;
import preload.Preloader;
import video.player.ui.ErrorTipsView;
import video.player.ui.LoadingView;
import video.player.ui.PlayerUiMarker;
import video.player.ui.VideoControlView;
import app.video.view.OrientationHelper;
import app.video.view.PlayerControl;
import app.video.view.StateController;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoPlayerView extends FrameLayout implements PlayerControl, MessageHandler, PlayControlView, OrientationHelper.OrientationCallback {

    private static final String TAG = "VIDEO.VideoClientImpl";
    /**
     * When false, setLoadingViewVisibility ignores every request; set through setMuted, which also
     * hides the loading view at once.
     */
    public boolean loadingViewEnabled = true;
    /**
     * When false, setTipsViewVisibility leaves the tips layer alone; set through setAutoPlay.
     */
    public boolean tipsViewEnabled = true;
    /**
     * Set by setLooping; makes completion code 10002 seek to 0 and start again instead of
     * finishing and detaching.
     */
    public boolean replayOnComplete = false;
    public Context context;
    /**
     * Container bound by setOptions and null while unbound; detach resets its operator and clears
     * it, and codes 10016 and 10019 do nothing while it is null.
     */
    public PlayerUiMarker container;
    /**
     * Inner view that does the actual playing; most getters and controls here simply delegate to
     * it.
     */
    public app.player.youtube.VideoPlayerView playbackView;
    public View loadingView;
    /**
     * Its currentItem is the scroll watcher this view was last placed into; detach and
     * clearFloatingWindow clear it.
     */
    public ExposureTracker floatingWindow;
    public ViewAdapter.TipsView tipsLayer;
    public VideoBinding playbackSession;
    public VideoMetaData videoMetaData;
    public OrientationHelper orientationHelper;
    /**
     * Resume positions keyed by video URL: written by finishVideo on non-completion finishes and
     * by a to_position extra in setPlayData, removed on completion, and read by setTitleText when
     * playback starts.
     */
    public HashMap<String, Integer> playPositions;
    /**
     * Stats for the current session; setPlayData resets them, and their started flag decides what
     * finishVideo records.
     */
    public VideoStatReporter statsTracker;
    public ViewAdapter viewAdapter;
    public TextView toastView;
    public Runnable hideToastTask;
    /**
     * Lets playback go ahead when the network type is not code 5; set by code 10014 in the
     * mobile-network tips state or by setFlags, and cleared only through setFlags.
     */
    public boolean mobileNetAllowed = false;
    /**
     * Together with lastNearEndPosition, makes the near-end notice 1007 fire once per pass; see
     * code 10015 in handleMessage.
     */
    public boolean nearEndPending = true;
    public int lastNearEndPosition = 0;
    /**
     * Passed to startPlayback in setTitleText, so a change through setVideoScalingMode applies
     * only to the next start.
     */
    public int videoScalingMode;
    public StateController stateHandler;
    public StrategyRouter preloadManager;
    /**
     * The three listener lists are created lazily and stay null until the first registration, so
     * every notifier checks for null. Copy-on-write iteration lets a listener remove itself during
     * a callback without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<PlayerControl.Listener> viewListeners;
    public CopyOnWriteArrayList<PlayerControl.InfoListener> playerListeners;
    public CopyOnWriteArrayList<PlayerControl.IntCallback> progressListeners;

    public VideoPlayerView(Context context, StrategyRouter preloadManager, VideoBinding playSupport) {
        super(context);
        this.context = context;
        this.preloadManager = preloadManager;
        this.playbackSession = playSupport;
        this.playPositions = new HashMap<>();
        this.floatingWindow = new ExposureTracker();
        setClickable(true);
        MuseApolloSdkConfig.init(context);
        statsTracker = new VideoStatReporter(this.context);
        stateHandler = new StateController(this);

        tipsLayer = new ErrorTipsView(this.context, this);
        addView(tipsLayer.getView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        loadingView = new LoadingView(this.context);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, params);

        playbackView = new app.player.youtube.VideoPlayerView(this.context, this, this.preloadManager, statsTracker);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 0 puts the playback view first in drawing order, under the tips layer and loading
        // view added earlier, which both fill the frame.
        addView(playbackView, 0, params);

        // Orientation following is on unless the stored preference flag is true; setPrepared only
        // creates the helper when the context is an Activity.
        setPrepared(!PlayerSettings.store.preferences.getBoolean("AB533CEAE916C0F28407DAD471CC379E", false));
    }

    /**
     * Shared error path for codes 10004 and 10006: stores the message's play_result, or -1 when
     * the key is absent, shows the error tips, leaves fullscreen so the Activity returns to
     * portrait, then finishes the session as type 2.
     */
    public final void onPlayError(Message msg) {
        statsTracker.stats.playResult = msg.getData().getInt("play_result", -1);
        setState(StateController.State.Tips_Error);
        if (getScreenMode() == ScreenMode.FULLSCREEN) {
            exitFullscreen();
        }
        finishVideo(2);
    }

    /**
     * The scroll watcher's preload index is reset while the view is still in its parent, before
     * removeView; a position of -1 means it was not found and skips the reset.
     */
    public final void detach() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            BaseScrollWatcher watcher = floatingWindow.currentItem;
            if (watcher != null) {
                int position = watcher.getPositionOf(this);
                if (watcher.scroller != null && position > -1) {
                    ((VideoScrollHandler) watcher.scroller).resetPreloadIndex(this, position);
                }
            }
            parent.removeView(this);
        }
        // Unbinding the container moves the state to None and resets its operator's player; the
        // field is cleared last.
        if (container != null) {
            setState(StateController.State.None);
            container.getOperator().resetPlayer();
            container = null;
        }
        // The current scroll item is dropped only when its watcher reports it is no longer
        // attached, so a still-attached list keeps its item.
        BaseScrollWatcher current = floatingWindow.currentItem;
        if (current != null && !current.isAttached()) {
            floatingWindow.currentItem.resetScroller();
            floatingWindow.currentItem = null;
        }
    }

    /**
     * A session whose stats never started is marked playResult 3 before finishVideo(1) records it.
     * finishVideo runs before stop because it returns early once the player reports stopped;
     * detach comes last.
     */
    public void dismiss() {
        if (!statsTracker.started) {
            statsTracker.stats.playResult = 3;
        }
        Logger.verbose(TAG, "dismiss ");
        finishVideo(1);
        playbackView.stop();
        detach();
    }

    /**
     * Requests sensor landscape by default, reverse landscape if the helper last saw reverse
     * landscape, and portrait when the first video size value is below the second; for example 720
     * by 1280 gives portrait whatever the device angle. Only an Activity context can change
     * orientation, but the fullscreen view and listener code 1005 follow either way.
     */
    public final void enterFullscreen() {
        int orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (orientationHelper != null && orientationHelper.orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        final Pair<Integer, Integer> size = getVideoSize();
        boolean portrait = false;
        if (size != null && size.first < size.second) {
            portrait = true;
        }
        if (portrait) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
        playbackView.showFullScreenView(this);
        notifyPlayerListeners(1005, 0, null);
    }

    /**
     * Integer division by 1000 truncates, so a play time of 2999 gives 2 and anything under 1000
     * gives 0.
     */
    public int getPlayDuration() {
        VideoStatReporter statsReport = statsTracker;
        RequestStats stats = statsReport.stats;
        return stats.playTime / 1000;
    }

    /**
     * Forgets the current scroll item without resetting its scroller, unlike detach.
     */
    public void clearFloatingWindow() {
        if (floatingWindow != null && floatingWindow.currentItem != null) {
            floatingWindow.currentItem = null;
        }
    }

    /**
     * Maps playback event codes to state changes and outward listener codes, for example 10003 to
     * 1000, 10002 to 1003, and 10004 or 10006 to 1004. Unknown codes return false; every known
     * code returns true even when it does nothing, as 10013 does without an adapter.
     */
    @Override
    public boolean handleMessage(int msg, Message extra) {
        switch (msg) {
            case 10000:
                notifyPlayerListeners(1001, 1, null);
                break;
            case 10018:
                notifyPlayerListeners(1011, extra.arg1, extra.obj);
                break;
            case 10003:
                // show_media switches to the Media state and strips padding and layout so the
                // playback view fills the frame.
                if (extra.getData().getBoolean("show_media")) {
                    setState(StateController.State.Media);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    playbackView.setPadding(0, 0, 0, 0);
                    playbackView.setLayoutParams(params);
                }
                notifyPlayerListeners(1000, 0, null);
                break;
            case 10004:
                onPlayError(extra);
                notifyPlayerListeners(1004, 0, null);
                break;
            case 10002:
                // Looping restarts from zero without finishing the session; otherwise finish type
                // 3 drops the saved resume position and the view detaches.
                if (replayOnComplete) {
                    seekTo(0);
                    start();
                } else {
                    finishVideo(3);
                    detach();
                    notifyPlayerListeners(1003, 0, null);
                }
                break;
            case 10006:
                // Callers in this class always pass a message, which routes through onPlayError; a
                // null message ends the session with state None and detaches. Listeners get 1004
                // in both cases.
                if (extra != null) {
                    onPlayError(extra);
                    notifyPlayerListeners(1004, 0, null);
                } else {
                    setState(StateController.State.None);
                    finishVideo(2);
                    detach();
                    notifyPlayerListeners(1004, 0, null);
                }
                break;
            case 10007:
                enterFullscreen();
                break;
            case 10008:
                exitFullscreen();
                break;
            case 10005:
                // Marks the result as 0 and snapshots player type, screen mode, duration, position
                // and video info into the stats before they are reported.
                statsTracker.stats.playResult = 0;
                // The layout reset is skipped when already in Media, so repeated codes do not fire
                // state listeners again.
                if (stateHandler.state != StateController.State.Media) {
                    setState(StateController.State.Media);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    playbackView.setPadding(0, 0, 0, 0);
                    playbackView.setLayoutParams(params);
                }
                int playerType = playbackView.getPlayerType().ordinal();
                int screenMode = playbackView.getScreenMode().ordinal();
                int duration = playbackView.getDuration();
                int currentPosition = playbackView.getCurrentPosition();
                Map<String, String> videoInfo = playbackView.getVideoInfo();
                RequestStats report = statsTracker.stats;
                report.playerType = playerType;
                report.screenMode = screenMode;
                report.duration = duration;
                report.endPosition = currentPosition;
                report.videoInfo = videoInfo;
                statsTracker.reportPlayPause();

                notifyPlayerListeners(1001, 0, null);
                break;
            case 10010:
                Bundle data = extra.getData();
                boolean isChange = data.getBoolean("buffering_state_change");
                boolean isBuffering = data.getBoolean("show_loading");
                // The loading view shows only when the buffering state changed and show_loading is
                // true; any other combination hides it. On code 1009, status 1 means hidden and 0
                // means shown.
                if (!isChange || !isBuffering) {
                    setLoadingViewVisibility(GONE);
                    notifyPlayerListeners(1009, 1, null);
                } else {
                    setLoadingViewVisibility(VISIBLE);
                    notifyPlayerListeners(1009, 0, null);
                }
                break;
            case 10011:
                notifyPlayerListeners(1002, 0, null);
                break;
            case 10013:
                // Refreshes the tips content through the adapter; setTipsViewVisibility sends this
                // code whenever the tips become visible.
                if (viewAdapter == null) {
                    break;
                }

                // State ordinal 4 maps to Mobile_Net tips, 5 to Mobile_NO_Net and every other
                // ordinal to Error, so this depends on the declaration order of
                // StateController.State.
                int ordinal = stateHandler.state.ordinal();
                ViewAdapter.TipsView.TipsType type = ordinal != 4
                        ? ordinal != 5 ? ViewAdapter.TipsView.TipsType.Error : ViewAdapter.TipsView.TipsType.Mobile_NO_Net
                        : ViewAdapter.TipsView.TipsType.Mobile_Net;

                viewAdapter.update(type, videoMetaData, tipsLayer);
                break;
            case 10014:
                // In the mobile-network tips state a press grants mobile playback, and with no
                // delegate it replays the current data so the network check now passes. In other
                // states only a non-null delegate is clicked, with a null view argument.
                View.OnClickListener delegate = (View.OnClickListener)extra.obj;
                if(stateHandler.state == StateController.State.Tips_Mobile_Net){
                    mobileNetAllowed = true;
                    if (delegate == null) {
                        setPlayData(videoMetaData);
                        break;
                    }
                } else if(delegate == null) {
                    break;
                }
                delegate.onClick(null);
                break;
            case 10015:
                // A position more than 3 behind the last near-end mark re-arms the notice, for
                // example after a seek back; smaller backward steps do not.
                if (extra.arg1 + 3 < lastNearEndPosition) {
                    nearEndPending = true;
                }
                notifyPlayerListeners(1008, 0, null);
                // Fires 1007 once when fewer than 10 units remain: duration 120 and position 112
                // give 8, so it fires and disarms. If the current position read then is 112, a
                // later 110 keeps it off since 113 is not below 112, but 100 re-arms it.
                if (nearEndPending && getDuration() > 0 && extra.arg1 > 0) {
                    if (getDuration() - extra.arg1 < 10) {
                        nearEndPending = false;
                        lastNearEndPosition = getCurrentPosition();
                        notifyPlayerListeners(1007, 0, null);
                    }
                }
                break;
            case 10017:
                notifyPlayerListeners(1010, 0, null);
                break;
            case 10019:
                // Forwarded to the container's operator and the progress listeners only while a
                // container is bound.
                if (container != null) {
                    container.getOperator().setPlayState(extra.arg1);
                    final int state = extra.arg1;
                    if (progressListeners != null) {
                        for (PlayerControl.IntCallback listener : progressListeners) {
                            if (listener != null) {
                                listener.onIntValue(state);
                            }
                        }
                    }
                }
                break;
            case 10016:
                if (container != null) {
                    container.getOperator().hideControls();
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * finishType is recorded in the stats: 1 is dismiss, 2 is error, 3 is completion, 4 is
     * replaced by new data. It returns early while stopped, so a second call after a stop reports
     * nothing and leaves saved positions unchanged.
     */
    public final void finishVideo(int finishType) {
        if (playbackView.isStopped()) {
            return;
        }
        Logger.verbose(TAG, "[finishVideo] finishType: " + finishType);
        VideoStatReporter statsReport = statsTracker;
        RequestStats stats = statsReport.stats;
        stats.finishType = finishType;
        // Screen mode and end position are recorded only for sessions whose stats started.
        if (statsTracker.started) {
            int screenMode = playbackView.getScreenMode().ordinal();
            int position = playbackView.getCurrentPosition();
            statsReport = statsTracker;
            stats = statsReport.stats;
            stats.screenMode = screenMode;
            stats.endPosition = position;
        }
        // Resume positions need a URL, a started session and a known duration. With duration 200
        // and position 80, type 1 stores 80 for that URL, type 3 removes the entry, and a position
        // equal to the duration stores nothing.
        if (videoMetaData != null && !SystemUtil.isBlank(videoMetaData.videoUrl) && statsTracker.started) {
            if (getDuration() > 0) {
                if (finishType == 3) {
                    playPositions.remove(videoMetaData.videoUrl);
                } else if (getCurrentPosition() < getDuration()) {
                    playPositions.put(videoMetaData.videoUrl, getCurrentPosition());
                }
            }
        }
        // After the reset the stats are reported and the session's listener link is dropped;
        // resetControls sets it back to this view.
        playbackView.reset();
        statsTracker.reportPlayPause();
        playbackSession.view.listener = null;
        if (toastView != null) {
            toastView.setVisibility(GONE);
        }
    }

    /**
     * Reconnects this view as the session's listener and stamps vpsStartTime with the current
     * uptime.
     */
    @Override
    public void resetControls() {
        playbackSession.view.listener = this;
        statsTracker.stats.vpsStartTime = SystemClock.uptimeMillis();
    }

    /**
     * Follows device rotation only when the system auto-rotate setting reads 1 and the view is
     * visible and playing; a failing settings read counts as disabled. Portrait leaves fullscreen,
     * either landscape enters it, and other values are ignored.
     */
    @Override
    public void onOrientationChanged2(int orientation) {
        boolean enabled = false;
        try {
            int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
            Logger.verbose(TAG, "systemRotationEnable: " + rotation);
            enabled = rotation == 1;
        } catch (Exception ex) {
        }
        if (enabled) {
            if (getVisibility() == VISIBLE && isPlaying()) {
                switch (orientation) {
                    case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                        exitFullscreen();
                        break;
                    case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                    case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        enterFullscreen();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * parser must be non-null, as its fields are read without checks. The previous session closes
     * as type 4, and one that had not started is first marked playResult 3. resultCode ends as 5
     * for no network, 4 when waiting for mobile-network consent, 6 for bad parameters or no player
     * strategy, and -1 when a player took the data.
     */
    @Override
    public void setPlayData(VideoMetaData parser) {
        // The scene filter is applied first, while the previous session is still live.
        Filter scene = preloadManager.getScene(parser);
        if (scene != null) {
            scene.apply(this);
        }
        if (!playbackView.isStopped()) {
            if (!statsTracker.started) {
                statsTracker.stats.playResult = 3;
            }
        }
        finishVideo(4);

        int resultCode = 4;
        boolean ret = false;
        // Re-arms the near-end notice for the new video.
        nearEndPending = true;
        lastNearEndPosition = 0;
        setState(StateController.State.None);
        videoMetaData = parser;

        statsTracker.stats.reset();
        statsTracker.stats.videoId = parser.videoId;
        statsTracker.stats.videoSource = parser.videoSource;
        statsTracker.stats.videoUrl = parser.videoUrl;
        statsTracker.stats.extraData = parser.extraData;
        statsTracker.stats.startTime = SystemClock.uptimeMillis();
        statsTracker.started = false;

        playbackView.markStopped();
        if (container != null) {
            container.attachVideoView();
        }

        // A to_position extra above 0 seeds the resume position setTitleText will start from; 0 or
        // a missing key leaves any saved position in place.
        int position = -1;
        if (parser.extra != null) {
            position = parser.extra.getInt("to_position");
        }
        if (position > 0 && videoMetaData != null && !SystemUtil.isBlank(videoMetaData.videoUrl) && position > 0) {
            playPositions.put(videoMetaData.videoUrl, position);
        }

        String source = videoMetaData.videoSource;
        // Parameters are invalid when the source is blank, a storage source has no URL, or a
        // youtube source has no video id; other sources pass with any fields.
        boolean paramError = SystemUtil.isBlank(source) ||
                ("storage".equals(source) && TextUtils.isEmpty(videoMetaData.videoUrl)) ||
                ("youtube".equals(source) && TextUtils.isEmpty(videoMetaData.videoId));

        if (!paramError) {
            // The do-while(false) lets each failed check break out to the shared title and logging
            // step below.
            do {
                boolean netReady = SystemUtil.isNetworkAvailable(context);
                if (!netReady) {
                    resultCode = 5;
                    statsTracker.stats.playResult = resultCode;
                    final Message message = Message.obtain();
                    message.getData().putInt("play_result", resultCode);
                    // Sending 10006 shows the error tips and finishes the session first; the
                    // Tips_NO_Net state set afterward is the one that stays.
                    handleMessage(10006, message);
                    String tips = context.getResources().getString(MuseStringRes.muse_no_network_tips);
                    // The no-network hint replaces the default text only when an adapter is
                    // present and the hint is not blank; without an adapter no message is shown.
                    if (viewAdapter != null) {
                        String hint = context.getString(R.string.no_network_hint);
                        if (!SystemUtil.isBlank(hint)) {
                            tips = context.getString(R.string.no_network_hint);
                        }
                    }
                    if (viewAdapter != null) {
                        viewAdapter.showMessage(tips);
                    }
                    setState(StateController.State.Tips_NO_Net);
                    break;
                }

                int networkType = app.net.NetType.getCurrentType(); // the codes below: 5 wifi
                switch (networkType) {
                    case -1:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        networkType = 0;
                        break;
                }
                // Any type other than 5, including -1 and 0, needs consent from mobileNetAllowed
                // or a play_on_mobile extra. Otherwise the session waits in Tips_Mobile_Net with
                // playResult 4 until code 10014 or setFlags replays it.
                if (networkType != 5 && !mobileNetAllowed && !parser.getExtraBoolean("play_on_mobile", false)) {
                    statsTracker.stats.playResult = 4;
                    setState(StateController.State.Tips_Mobile_Net);
                    break;
                }

                setState(StateController.State.Loading);
                // preload
                VideoBinding support = playbackSession;
                // A cached parse result, when present, is used to find the preloader and supplies
                // sourceUrl and expireTime below.
                VideoMetaData cached = support.view.cache.obtainSource(parser);
                String url = parser.videoUrl;
                Preloader preloader = support.owner.getPreload(cached == null ? parser : cached);
                // With a preloader, records whether a preload task exists for the URL and whether
                // preloading finished; an empty URL never counts as having a task.
                if (preloader != null) {
                    PreloadManager manager = (PreloadManager) preloader;
                    parser.hasPreloadTask = !TextUtils.isEmpty(url) && manager.preloadTasks.get(url) != null;
                    parser.preloaded = manager.isPreloaded(url);
                }
                parser.sourceCached = support.view.cache.contains(url);
                if (cached != null) {
                    parser.sourceUrl = cached.sourceUrl;
                    parser.expireTime = cached.expireTime;
                }
                videoMetaData = parser;
                VideoStatReporter report = statsTracker;
                VideoMetaData data = videoMetaData;
                RequestStats stats = report.stats;
                stats.sourceCached = data.sourceCached;
                stats.hasPreloadTask = data.hasPreloadTask;
                stats.hasSourceUrl = SystemUtil.isNotBlank(data.sourceUrl);
                stats.preloaded = data.preloaded;
                // A player strategy from the router takes over from here; without one the session
                // fails with result 6.
                Filter player = preloadManager.getPlayer(videoMetaData);
                if (player != null) {
                    player.apply(this);
                    ret = true;
                    resultCode = -1;
                    break;
                }

                resultCode = 6;
                statsTracker.stats.playResult = resultCode;
                final Message message = Message.obtain();
                message.getData().putInt("play_result", resultCode);
                handleMessage(10006, message);
            } while (false);
        } else {
            resultCode = 6;
            statsTracker.stats.playResult = resultCode;
            final Message message = Message.obtain();
            message.getData().putInt("play_result", resultCode);
            handleMessage(10006, message);
        }

        // Runs for every outcome: the presenter gets the current data, and the title is shown
        // unless the ms_show_title extra is false, in which case null clears it.
        ControlHost host = playbackView.getPlayControlPresenter();
        VideoMetaData current = videoMetaData;
        PlayControlPresenter presenter = (PlayControlPresenter) host;
        presenter.videoInfo = current;
        if (presenter.videoInfo != null) {
            String title = current.getExtraBoolean("ms_show_title", true) ? presenter.videoInfo.videoTitle : null;
            setTitle(title);
        }
        Logger.verbose(TAG, "[play video]" + " result: " + ret + ", err_code: " + resultCode + ", VideoMetaData: " + videoMetaData.toString());
    }

    /**
     * Does nothing when the presenter has no renderer.
     */
    @Override
    public void setTitle(String title) {
        VideoControlView titleView = ((PlayControlPresenter) playbackView.getPlayControlPresenter()).videoRenderer;
        if (titleView != null) {
            titleView.setTitleText(title);
        }
    }

    /**
     * Starts the given URL from the saved resume position of the current video URL, or 0, with the
     * stored scaling mode, then logs and reports whether the router's preloader had already
     * preloaded that video URL. videoMetaData must be set, as setPlayData does first.
     */
    @Override
    public void setTitleText(String url) {
        int position = 0;
        VideoMetaData data = videoMetaData;
        if (data != null && SystemUtil.isNotBlank(data.videoUrl) && playPositions.containsKey(data.videoUrl)) {
            position = playPositions.get(data.videoUrl);
        }
        playbackView.startPlayback(url, position, videoScalingMode);
        playbackView.start();
        data = videoMetaData;
        String videoUrl = data.videoUrl;
        Preloader preloader = preloadManager.getPreload(data);
        if (preloader != null) {
            boolean hit = ((PreloadManager) preloader).isPreloaded(videoUrl);
            Logger.verbose(TAG, "[statPreloadHitRate], url: " + videoUrl + ", preloadResult: " + hit);
            Logger.verbose(TAG, " [preload video]  \u64ad\u653e\u65f6\uff0c\u547d\u4e2d\u9884\u52a0\u8f7d\u60c5\u51b5 " + videoMetaData
                    + " \u547d\u4e2d\u7ed3\u679c " + hit);
            VideoStatReporter.reportPreloadHit(videoMetaData, videoUrl, getPlayerType(), hit);
        }
    }

    /**
     * Every state change goes through here so view listeners hear of it, even when the new state
     * equals the old one.
     */
    public final void setState(StateController.State state) {
        this.stateHandler.setState(state);
        if (viewListeners != null) {
            for (PlayerControl.Listener listener : viewListeners) {
                if (listener != null) {
                    listener.onStateChanged(state);
                }
            }
        }
    }

    /**
     * what is the outward code; status and extra go unchanged to each InfoListener.
     */
    public final void notifyPlayerListeners(int what, int status, Object extra) {
        if (playerListeners != null) {
            for (PlayerControl.InfoListener listener : playerListeners) {
                if (listener != null) {
                    listener.onInfo(VideoPlayerView.this, what, status, extra);
                }
            }
        }
    }

    /**
     * Adds a listener once; registering the same listener again does nothing.
     */
    @Override
    public void setListener(PlayerControl.Listener l) {
        if (viewListeners == null) {
            viewListeners = new CopyOnWriteArrayList<>();
        }
        if (!viewListeners.contains(l)) {
            viewListeners.add(l);
        }
    }

    @Override
    public void setInfoListener(PlayerControl.InfoListener l) {
        if (playerListeners == null) {
            playerListeners = new CopyOnWriteArrayList<>();
        }
        if (!playerListeners.contains(l)) {
            playerListeners.add(l);
        }
    }

    /**
     * A null container is ignored; otherwise detach first removes the view from any old parent and
     * container. A live session re-attaches its video view to the new container while a stopped
     * one resets the state to None, then the view fills the container and the tracker records it
     * as the current item.
     */
    @Override
    public void setOptions(PlayerUiMarker ctr) {
        if (ctr == null) return;
        detach();
        container = ctr;
        playbackView.setActivityContext(ctr.getVideoContainer().getContext());
        if (!playbackView.isStopped()) {
            ctr.attachVideoView();
        } else {
            setState(StateController.State.None);
        }
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        ctr.getVideoContainer().addView(this, params);
        floatingWindow.updateCurrentItem(this, ctr.getVideoContainer());
        Logger.verbose(TAG, "[bind container]");
    }

    /**
     * Creates the tip label on first use, centered and 100 pixels from the top. Each call cancels
     * the pending hide before posting a new one, so tips at 0 and 1500 ms, both with 2000, hide at
     * 3500 ms.
     */
    public void showTips(String msg, long duration) {
        if (toastView == null) {
            toastView = new TextView(context);
            toastView.setBackgroundColor(getResources().getColor(MuseColorRes.muse_default_75_black));
            toastView.setTextColor(0xffffffff);
            toastView.setTextSize(12f);
            int padding = getResources().getDimensionPixelSize(MuseDimenRes.muse_toast_padding);
            toastView.setPadding(padding, 0, padding, 0);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 100, 0, 0);
            toastView.setLayoutParams(params);
            addView(toastView);
            hideToastTask = new Runnable() {
                @Override
                public void run() {
                    if (toastView != null) {
                        toastView.setVisibility(GONE);
                    }
                }
            };
        }
        toastView.setText(msg);
        toastView.removeCallbacks(hideToastTask);
        toastView.setVisibility(VISIBLE);
        toastView.postDelayed(hideToastTask, duration);
    }

    /**
     * Stores the flag in loadingViewEnabled; false hides the loading view now and blocks later
     * shows, true only allows the next visibility change.
     */
    @Override
    public void setMuted(boolean flag) {
        loadingViewEnabled = flag;
        if (!loadingViewEnabled) {
            if (loadingView != null) {
                loadingView.setVisibility(GONE);
            }
        }
    }

    /**
     * Delivers a source-resolution result on the UI thread and ignores results whose videoUrl
     * differs from the current video, so a late answer for an earlier video cannot start it.
     * Success with a non-blank sourceUrl starts that URL, switching youtube sources to the
     * matching player type first; failure falls back to the YT_IFRAME type with the video id for
     * youtube and to error 6 for other sources.
     */
    @Override
    public synchronized void updateControls(final boolean success, final VideoMetaData result) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (result != null && videoMetaData != null) {
                    String url = videoMetaData.videoUrl;
                    if (url != null && url.equals(result.videoUrl)) {
                        Logger.verbose(TAG, "[vps parse result: + " + success + "], source: " + videoMetaData.videoSource);
                        if (success && SystemUtil.isNotBlank(result.sourceUrl)) {
                            videoMetaData.vpsSucceeded = true;
                            if ("youtube".equals(videoMetaData.videoSource)) {
                                setPlayerType(VideoSourceType.APOLLO);
                            }
                            setTitleText(result.sourceUrl);
                        } else {
                            if ("youtube".equals(videoMetaData.videoSource)) {
                                setPlayerType(VideoSourceType.YT_IFRAME);
                                setTitleText(result.videoId);
                            } else {
                                statsTracker.stats.playResult = 6;
                                final Message message = Message.obtain();
                                message.getData().putInt("play_result", 6);
                                handleMessage(10006, message);
                            }
                        }
                        // Both branches record the outcome in the stats and drop the session
                        // listener link.
                        VideoStatReporter report = statsTracker;
                        VideoMetaData data = videoMetaData;
                        RequestStats stats = report.stats;
                        stats.vpsNeeded = data.vpsNeeded;
                        stats.vpsSucceeded = data.vpsSucceeded;
                        stats.vpsTime = stats.getWaitTime();

                        playbackSession.view.listener = null;
                    }
                }
            }
        });
    }

    /**
     * Opens the inner player of the given type with the current data.
     */
    @Override
    public void setPlayerType(VideoSourceType type) {
        playbackView.openPlayerWithControlView(type, videoMetaData);
    }

    @Override
    public void setVideoScalingMode(int mode) {
        videoScalingMode = mode;
    }

    /**
     * With replay true, restarts the current data through setPlayData, which needs videoMetaData
     * non-null.
     */
    @Override
    public void setFlags(boolean value, boolean replay) {
        this.mobileNetAllowed = value;
        if (replay) {
            setPlayData(videoMetaData);
        }
    }

    public void removePlayerListener(PlayerControl.InfoListener listener) {
        if (playerListeners != null) {
            playerListeners.remove(listener);
        }
    }

    @Override
    public void setLooping(boolean loop) {
        this.replayOnComplete = loop;
    }

    /**
     * true with an Activity context creates the helper once and enables it; anything else disables
     * and drops it, so a later true builds a new one.
     */
    @Override
    public void setPrepared(boolean landscape) {
        if (landscape && context instanceof Activity) {
            if (orientationHelper == null) {
                orientationHelper = new OrientationHelper((Activity) context, VideoPlayerView.this);
            }
            orientationHelper.setOrientationEnabled(true);
        } else {
            if (orientationHelper != null) {
                orientationHelper.setOrientationEnabled(false);
            }
            orientationHelper = null;
        }
    }

    /**
     * Stores the flag in tipsViewEnabled; false hides the tips layer now and keeps
     * setTipsViewVisibility from showing it, though that method still sends 10013.
     */
    @Override
    public void setAutoPlay(boolean flag) {
        tipsViewEnabled = flag;
        if (!tipsViewEnabled) {
            if (tipsLayer != null && tipsLayer.getView() != null) {
                tipsLayer.getView().setVisibility(GONE);
            }
        }
    }

    /**
     * adapter must be non-null. Installs its play control view, then clears the custom gesture
     * controller and hint view, calling the adapter's bind hooks in between.
     */
    @Override
    public void setViewAdapter(ViewAdapter adapter) {
        viewAdapter = adapter;
        playbackView.setCustomPlayControlView(viewAdapter.getPlayControlView());
        viewAdapter.onBind();
        playbackView.setCustomGestureController(null);
        viewAdapter.onBindHint();
        playbackView.setCustomGestureControlHintView(null);
    }

    /**
     * dismiss still needs the playback view, so it runs before playbackView.destroy; orientation
     * following is turned off and the adapter released afterward.
     */
    @Override
    public void destroy() {
        dismiss();
        playbackView.destroy();
        setPrepared(false);
        viewAdapter = null;
    }

    /**
     * Requests portrait only when currently fullscreen, but releases the player and sends 1006 in
     * every case.
     */
    public final void exitFullscreen() {
        if (getScreenMode() == ScreenMode.FULLSCREEN) {
            if (context instanceof Activity) {
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        playbackView.releasePlayer();
        notifyPlayerListeners(1006, 0, null);
    }

    public boolean isPlaying() {
        return playbackView.isPlaying();
    }

    /**
     * Needs an adapter; shows its error and a tip with empty text for 2000 ms.
     */
    public void showErrorHint() {
        if (viewAdapter != null) {
            viewAdapter.showError();
            showTips("", 2000);
        }
    }

    public int getCurrentPosition() {
        return playbackView.getCurrentPosition();
    }

    public int getDuration() {
        return playbackView.getDuration();
    }

    public int getDurationMillis() {
        return playbackView.getDurationMillis();
    }

    public VideoSourceType getPlayerType() {
        return playbackView.getPlayerType();
    }

    public ScreenMode getScreenMode() {
        return playbackView.getScreenMode();
    }

    /**
     * Returns 0 when there is no playback view.
     */
    public long getVideoContentLength() {
        if (playbackView == null) return 0;
        return playbackView.getVideoContentLength();
    }

    /**
     * Returns null while the player reports stopped, even though the data is still held.
     */
    public VideoMetaData getVideoMetaData() {
        if (!playbackView.isStopped()) {
            return videoMetaData;
        }
        return null;
    }

    public Pair<Integer, Integer> getVideoSize() {
        if (playbackView != null) {
            return playbackView.getVideoSize();
        }
        return null;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void pause() {
        playbackView.pause();
    }

    @Override
    public void seekTo(int offset) {
        playbackView.seekTo(offset);
    }

    /**
     * Requests are ignored while loadingViewEnabled is false.
     */
    public void setLoadingViewVisibility(int visibility) {
        if (loadingView != null && loadingViewEnabled) {
            loadingView.setVisibility(visibility);
        }
    }

    public void setMediaPlayerVisibility(int visibility) {
        if (playbackView != null) {
            playbackView.setVisibility(visibility);
        }
    }

    /**
     * Shows or hides the tips layer only while tipsViewEnabled is true, but making it visible asks
     * code 10013 to refresh the tips content in every case.
     */
    public void setTipsViewVisibility(int visibility) {
        if (tipsLayer != null && tipsLayer.getView() != null && tipsViewEnabled) {
            tipsLayer.getView().setVisibility(visibility);
        }
        if (visibility == VISIBLE) {
            handleMessage(10013, null);
        }
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Calls the inner start only when not already playing.
     */
    @Override
    public void start() {
        if (!playbackView.isPlaying()) {
            playbackView.start();
        }
    }

    /**
     * Calls the inner stop only when the player does not already report stopped.
     */
    @Override
    public void stop() {
        if (!playbackView.isStopped()) {
            playbackView.stop();
        }
    }

}
