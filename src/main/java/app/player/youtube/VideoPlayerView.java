/*
 * Shows video in a FrameLayout. openPlayer builds or picks a VideoPlayer for a VideoSourceType: it
 * can reuse the current player, take one from playerCache, or build one through the StrategyRouter
 * filters or by enum ordinal. It then wires the shared listener into the player and adds its
 * render view. Player messages come back through handleMessage, which updates the
 * PlayControlPresenter first. Full screen state lives in fullScreenHolder. showFullScreenView
 * moves a view into a black container on the window, releasePlayer undoes this, and getScreenMode
 * reads the holder's hidden flag. Playback calls delegate to mediaPlayer and do nothing, or return
 * defaults, when no player is open.
 */
package app.player.youtube;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import app.video.player.ApolloSourcePredicate;
import app.video.player.FillVideoPlayer;
import app.util.SystemUtil;
import app.video.VideoSourceType;
import app.video.ScreenMode;
import app.message.MessageHandler;
import app.log.Logger;
import app.stats.RequestStats;
import app.stats.VideoStatReporter;
import app.thread2.RunnableTask;
import app.video.meta.VideoMetaData;
import app.video.meta.BundleReporter.BundleReporterHolder;
import video.parse.Filter;
import video.parse.StrategyRouter;
import stringstrategy.DefaultStringStrategy;
import video.player.ui.BaseLinearLayout;
import video.player.ui.GestureController;
import video.player.ui.VideoControlView;
import app.video.view.FullScreenHolder;
import app.video.view.ViewDetachListener;
import web.player.UcWebView;
import web.player.SystemWebView;
import web.player.WebViewAdapter;
import kotlin.jvm.internal.Intrinsics;

/**
 * Hosts one active VideoPlayer at a time and keeps reusable players of other types in playerCache,
 * keyed by VideoSourceType. Every message it handles is also forwarded to eventListener.
 */
public class VideoPlayerView extends FrameLayout implements MessageHandler, VideoPlayer.OnCompletionListener {
	public Context context;
	/**
	 * The single active player. It is null before the first openPlayer, after
	 * releaseCurrentPlayer, and when openPlayer could not build one.
	 */
	public VideoPlayer mediaPlayer;
	public FullScreenHolder fullScreenHolder;
	/**
	 * One MediaPlayerListener shared by every player built here and used by the presenter to
	 * switch full screen.
	 */
	public CompositeListener onScreenChangeListener;
	public ControlHost playControlPresenter;
	public VideoStatReporter statsCollector;
	public StrategyRouter playerFactory;
	public MessageHandler eventListener;
	/**
	 * destroy sets this to null, so every cache access checks for null first.
	 */
	public Map<VideoSourceType, VideoPlayer> playerCache;
	/**
	 * Once isReleased is true, handleMessage drops every message, including the forward to
	 * eventListener.
	 */
	public boolean isPrepared, isReleased;
	public boolean isCompleted = false;
	/**
	 * Starts true. startPlayback clears it and reset sets it again; reset only touches the player
	 * while it is false.
	 */
	public boolean isStopped = true;

	/**
	 * The order matters. The presenter must exist before the optional openPlayer, because a failed
	 * open reports through handleMessage, which casts the presenter. The listener must also be set
	 * first so the new player gets its callbacks.
	 */
	public VideoPlayerView(Context context, MessageHandler eventListener, StrategyRouter playerFactory, VideoStatReporter statsCollector) {
		super(context);
		this.context = context;
		this.eventListener = eventListener;
		this.playerFactory = playerFactory;
		this.statsCollector = statsCollector;
		this.fullScreenHolder = new FullScreenHolder(this.context);
		this.setClickable(true);
		this.playerCache = new HashMap<>();
		this.playControlPresenter = new PlayControlPresenter(this.context, this);
		this.onScreenChangeListener = new MediaPlayerListener(this);
		// When this extras flag is true, a YT_IFRAME player is built at once with null metadata.
		// The in-place reuse branch is skipped and no options are applied.
		if (BundleReporterHolder.instance.extras.getBoolean("E1CA7A77C555D242D45EB1949C70F18B", false)) {
			this.openPlayer(VideoSourceType.YT_IFRAME, null);
		}

	}

	/**
	 * Dereferences mediaPlayer directly, so callers need an open player.
	 */
	public static boolean playerHasOwnControlView(VideoPlayerView view) {
		return view.mediaPlayer.isPrepared();
	}

	/**
	 * Leaves full screen. It calls prepare() on the active player, undoes the steps of
	 * showFullScreenView, and then tells the presenter, which turns gestures off. If the view is
	 * not in full screen, only the player call and the presenter call happen.
	 */
	public void releasePlayer() {
		VideoPlayer player = this.mediaPlayer;
		if (player != null) {
			player.prepare();
		}

		// Leave full screen: detach the full screen container and restore the window flags
		FullScreenHolder holder = this.fullScreenHolder;
		if (holder.hidden) {
			holder.hidden = false;
			// enabled picks the WindowManager overlay path or the activity decor view path,
			// matching the branch taken in showFullScreenView.
			if (holder.enabled) {
				try {
					holder.windowManager.removeView(holder.container);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Activity activity = SystemUtil.getActivity(holder.context);
				// attached records that showFullScreenView changed the window flags, so the flags
				// are restored only in that case.
				if (holder.attached) {
					Activity flagActivity = SystemUtil.getActivity(activity);
					if (flagActivity != null) {
						Window window = flagActivity.getWindow();
						window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
						window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
					}
				}
				((ViewGroup) activity.getWindow().getDecorView()).removeView(holder.container);
			}
		}

		((PlayControlPresenter) this.playControlPresenter).onExitFullScreen();
	}

	/**
	 * On the main thread the message is handled at once. From any other thread it is posted to
	 * this view's queue, so presenter and view updates run on the UI thread.
	 */
	public final void handleMessageOnUiThread(final int what, final Message message) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			this.handleMessage(what, message);
		} else {
			this.post(new Runnable() {
				@Override
				public void run() {
					VideoPlayerView.this.handleMessage(what, message);
				}
			});
		}
	}

	/**
	 * Always posts, even when called from the shared handler's own thread. The shared handler is
	 * created on first use.
	 */
	public final void handleMessageOnSharedHandler(final int what, final Message message) {
		RunnableTask task = new RunnableTask() {
			@Override
			public void run() {
				VideoPlayerView.this.handleMessage(what, message);
			}
		};
		if (SystemUtil.sharedHandler == null) {
			SystemUtil.initSharedHandler();
		}
		SystemUtil.sharedHandler.post(task);
	}

	/**
	 * Static forms of the two dispatch methods, taking the view explicitly.
	 */
	public static void dispatchOnUiThread(VideoPlayerView view, int what, Message message) {
		view.handleMessageOnUiThread(what, message);
	}

	public static void dispatchOnSharedHandler(VideoPlayerView view, int what, Message message) {
		view.handleMessageOnSharedHandler(what, message);
	}

	public ScreenMode getScreenMode() {
		// Full screen is tracked only by fullScreenHolder.hidden; there is no separate mode field.
		return this.fullScreenHolder.hidden ? ScreenMode.FULLSCREEN : ScreenMode.NORMAL;
	}

	@Override
	public boolean handleMessage(int what, Message message) {
		if (this.isReleased) {
			return false;
		}
		// Each code listed here updates the presenter before the message is forwarded. Any other
		// code is only forwarded.
		switch (what) {
			case 10000:
				((PlayControlPresenter) this.playControlPresenter).onVideoStart();
				break;
			case 10002:
				((PlayControlPresenter) this.playControlPresenter).onVideoComplete();
				break;
			case 10004:
				((PlayControlPresenter) this.playControlPresenter).onError();
				break;
			case 10005:
				((PlayControlPresenter) this.playControlPresenter).onVideoPlay();
				this.isCompleted = true;
				break;
			case 10011:
				((PlayControlPresenter) this.playControlPresenter).onVideoPause();
				break;
			case 10015: {
				ControlHost host = this.playControlPresenter;
				// arg1 carries the playback position. The control view gets it both as text from
				// SystemUtil.formatDuration and as the raw value, together with the current
				// duration.
				int position = message.arg1;
				PlayControlPresenter presenter = (PlayControlPresenter) host;
				VideoControlView controlView = presenter.videoRenderer;
				if (controlView != null) {
					controlView.showProgressText(SystemUtil.formatDuration(position), position, presenter.videoPlayer.getDuration());
				}
				break;
			}
			default:
				break;
		}

		// Handled codes are forwarded too. false is always returned, whatever eventListener
		// answers.
		this.eventListener.handleMessage(what, message);
		return false;
	}

	/**
	 * The control view is added only when the newly opened player reports isPrepared() as false.
	 * When it reports true, or no player could be opened, no control view is added.
	 */
	public void openPlayerWithControlView(VideoSourceType playerType, VideoMetaData metaData) {
		this.openPlayer(playerType, metaData);
		VideoPlayer player = this.mediaPlayer;
		if (player != null && !player.isPrepared()) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			PlayControlPresenter presenter = (PlayControlPresenter) this.playControlPresenter;
			// Lazily create the default control view together with its gesture controller
			if (presenter.videoRenderer == null) {
				presenter.videoRenderer = new DefaultPlayControlView(presenter.context);
				presenter.videoRenderer.setPlayControlPresenter(presenter);
				// A gesture controller set earlier through setCustomGestureController is kept, not
				// replaced.
				if (presenter.gestureController == null) {
					presenter.gestureController = new GestureController(presenter.context);
				}
				GestureController gestureController = presenter.gestureController;
				gestureController.listener = presenter;
				gestureController.attachView(presenter.videoRenderer);
			}
			View controlView = presenter.videoRenderer;
			controlView.setLayoutParams(params);
			// On the in-place reuse path openPlayer returns before removeAllViews, so the control
			// view is still a child and this check stops it being added twice. Otherwise it is
			// added on top of the new render view.
			if (this.indexOfChild(controlView) < 0) {
				this.addView(controlView);
			}
		}
	}

	/**
	 * The steps are: try in-place reuse, park or release the current player, take a cached player
	 * of the requested type or build one, register this view on it, then show its render view or
	 * report a failure.
	 */
	public final void openPlayer(VideoSourceType playerType, VideoMetaData metaData) {
		// Reuse in place needs metadata, the same type and a BasePlayer that reports canSeek;
		// only setOptions is applied then.
		if (metaData != null) {
			VideoPlayer current = this.mediaPlayer;
			boolean reusable = current != null && current.getMediaInfo() == playerType
					&& this.mediaPlayer instanceof BasePlayer && ((BasePlayer) this.mediaPlayer).canSeek();
			if (reusable) {
				Logger.verbose("VIDEO.MediaPlayer", "reuse media player: " + playerType);
				this.preparePlayer(metaData);
				return;
			}
		}

		// A reusable player of another type is stopped and parked in playerCache under its own
		// type. Any other current player is released and removed from the cache, including a
		// reusable one of the same type when metaData was null.
		VideoPlayer current = this.mediaPlayer;
		if (current != null && current.getMediaInfo() != playerType
				&& this.mediaPlayer instanceof BasePlayer && ((BasePlayer) this.mediaPlayer).canSeek()) {
			// Keep the reusable player of another type in the cache
			this.stop();
			VideoPlayer stopped = this.mediaPlayer;
			if (stopped != null) {
				Map<VideoSourceType, VideoPlayer> cache = this.playerCache;
				if (cache != null) {
					cache.put(stopped.getMediaInfo(), stopped);
					BasePlayer cachedPlayer = (BasePlayer) stopped;
				}
			}
		} else {
			this.releaseCurrentPlayer();
		}

		// costTime in the log covers only the lookup or creation of the player, not the view
		// changes that follow.
		long startTime = System.currentTimeMillis();
		Map<VideoSourceType, VideoPlayer> cache = this.playerCache;
		VideoPlayer cachedPlayer;
		if (cache != null && cache.containsKey(playerType)) {
			cachedPlayer = this.playerCache.get(playerType);
			// A cached entry with no render view is dropped, and a new player is built in its
			// place.
			if (cachedPlayer == null || cachedPlayer.getRenderView() == null) {
				this.playerCache.remove(playerType);
				cachedPlayer = null;
			}
		} else {
			cachedPlayer = null;
		}

		if (cachedPlayer != null) {
			this.mediaPlayer = cachedPlayer;
			// preparePlayer dereferences metaData, so a cached player can only be taken when
			// metadata is given.
			this.preparePlayer(metaData);
		} else {
			Context context = this.context;
			StrategyRouter router = this.playerFactory;
			CompositeListener listener = this.onScreenChangeListener;
			Filter filter = router.getPlayerFactory();
			BasePlayer player;
			// The factory filter decides first whether a FillVideoPlayer handles this type. The
			// players for specific types are tried only when it does not.
			if (filter != null && filter.apply(playerType)) {
				ApolloSourcePredicate predicate = (ApolloSourcePredicate) filter;
				if (context == null) {
					// Intrinsics.throwNpe throws a NullPointerException, so the throw on the next
					// line is never reached.
					Intrinsics.throwNpe();
					throw null;
				}
				player = new FillVideoPlayer(context);
			} else {
				player = null;
			}

			if (player == null) {
				// Falls back by enum ordinal: 2 builds an ApolloPlayer and 3 builds a
				// YoutubeWebPlayer. Any other ordinal leaves player null, which ends in the error
				// message below.
				int ordinal = playerType.ordinal();
				if (ordinal != 2) {
					if (ordinal == 3) {
						Filter webFilter = router.getWebView();
						WebViewAdapter webView;
						// The web view filter is called with a null argument. A true answer picks
						// UcWebView; false picks SystemWebView.
						if (webFilter.apply(null)) {
							DefaultStringStrategy strategy = (DefaultStringStrategy) webFilter;
							webView = new UcWebView(context, null);
						} else {
							webView = new SystemWebView(context);
						}
						player = new YoutubeWebPlayer(context, webView);
					}
				} else {
					player = new ApolloPlayer(context);
				}
			}

			// All nine callbacks go to the one shared listener. With no listener the player runs
			// without callbacks.
			if (player != null && listener != null) {
				player.bufferingListener = listener;
				player.completionListener = listener;
				player.errorListener = listener;
				player.infoListener = listener;
				player.preparedListener = listener;
				player.stateListener = listener;
				player.fullScreenListener = listener;
				player.closeListener = listener;
				player.progressListener = listener;
			}

			this.mediaPlayer = player;
		}

		VideoPlayer created = this.mediaPlayer;
		if (created != null) {
			((BasePlayer) created).setPlayerListener(this);
			StringBuilder log = new StringBuilder();
			log.append("[createVideoView] playerType=");
			log.append(this.mediaPlayer.getMediaInfo());
			log.append(", reuse: ");
			log.append(cachedPlayer != null);
			log.append(", costTime: ");
			log.append(System.currentTimeMillis() - startTime);
			Logger.verbose("VIDEO.MediaPlayer", log.toString());
		}

		VideoPlayer shown = this.mediaPlayer;
		if (shown != null) {
			// Every child is cleared, including any control view, before the render view is added
			// at full size and centered.
			this.removeAllViews();
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			this.addView(shown.getRenderView(), params);
			// Opaque black behind the render view.
			this.setBackgroundColor(Color.BLACK);
		} else {
			// No player could be built. A Message with error_code 1001 is handled as code 10004,
			// so the presenter's onError runs and eventListener is told.
			Message errorMessage = Message.obtain();
			errorMessage.getData().putInt("error_code", 1001);
			this.handleMessage(10004, errorMessage);
		}
	}

	/**
	 * Packs the page URL, video URL, title and extra bundle into one Bundle for setOptions. It
	 * needs non-null metadata and an open player.
	 */
	public final void preparePlayer(VideoMetaData metaData) {
		Bundle bundle = new Bundle();
		bundle.putString("pageUrl", metaData.pageUrl);
		bundle.putString("videoUrl", metaData.videoUrl);
		bundle.putString("title", metaData.videoTitle);
		bundle.putBundle("extra", metaData.extra);
		this.mediaPlayer.setOptions(bundle);
	}

	/**
	 * The cache entry under this player's type is removed whether or not it holds this instance,
	 * so a player of the same type parked there is dropped as well.
	 */
	public final void releaseCurrentPlayer() {
		VideoPlayer player = this.mediaPlayer;
		if (player != null) {
			VideoSourceType playerType = player.getMediaInfo();
			Map<VideoSourceType, VideoPlayer> cache = this.playerCache;
			if (cache != null && cache.containsKey(playerType)) {
				this.playerCache.remove(playerType);
			}

			this.removeAllViews();
			this.mediaPlayer.release();
			this.mediaPlayer = null;
		}

	}

	/**
	 * A second call does nothing. Only the active player is released; playerCache is then set to
	 * null.
	 */
	public void destroy() {
		if (!this.isReleased) {
			this.releaseCurrentPlayer();
			this.isReleased = true;
			this.playerCache = null;
		}
	}

	/**
	 * These three events go straight to eventListener, not through handleMessage, so the presenter
	 * is not updated and isReleased is not checked. Mute sends arg1 as 1 or 0.
	 */
	public void sendMuteEvent(boolean muted) {
		Message message = Message.obtain();
		message.arg1 = muted ? 1 : 0;
		this.eventListener.handleMessage(10019, message);
	}

	public void sendSeekEvent(int position) {
		Message message = Message.obtain();
		message.arg1 = position;
		// This uses the same code as the progress case in handleMessage, but from here the control
		// view's progress text is not updated.
		this.eventListener.handleMessage(10015, message);
	}

	public void sendVideoEndEvent() {
		// eventListener receives a null Message for this event.
		this.eventListener.handleMessage(10016, null);
	}

	public void setCustomGestureControlHintView(BaseLinearLayout hintView) {
		((PlayControlPresenter) this.playControlPresenter).setGestureControlHintView(hintView);
	}

	public void setCustomGestureController(GestureController gestureController) {
		PlayControlPresenter presenter = (PlayControlPresenter) this.playControlPresenter;
		// A null argument creates a new default controller. The current videoRenderer is attached
		// even if it is still null.
		presenter.gestureController = gestureController == null ? new GestureController(presenter.context) : gestureController;
		presenter.gestureController.setListener(presenter);
		presenter.gestureController.attachView(presenter.videoRenderer);
	}

	public void setActivityContext(Context activityContext) {
		// Full screen needs a context backed by an Activity, because the decor view path finds the
		// Activity from holder.context.
		this.fullScreenHolder.context = activityContext;
	}

	public void setCustomPlayControlView(VideoControlView controlView) {
		if (controlView != null) {
			((PlayControlPresenter) this.playControlPresenter).setPlayControlView(controlView);
		}
	}

	/**
	 * Enters full screen. It calls initialize() on the active player, detaches the view from its
	 * parent (kept in parentView) and puts it in the container. While already in full screen, only
	 * the player call and the presenter call repeat.
	 */
	public void showFullScreenView(View view) {
		VideoPlayer player = this.mediaPlayer;
		if (player != null) {
			((BasePlayer) player).initialize();
		}

		// Move the view into a black full screen container on the window
		FullScreenHolder holder = this.fullScreenHolder;
		if (!holder.hidden) {
			holder.hidden = true;
			holder.view = view;
			if (holder.view.getParent() != null) {
				holder.parentView = (ViewGroup) holder.view.getParent();
				holder.parentView.removeView(holder.view);
			} else {
				holder.parentView = null;
			}
			// The container is built once and reused. Its attach state listener is given the
			// holder.
			if (holder.container == null) {
				holder.container = new FrameLayout(holder.context);
				holder.container.setBackgroundColor(Color.BLACK);
				holder.container.addOnAttachStateChangeListener(new ViewDetachListener(holder));
			}
			holder.container.addView(holder.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			if (holder.enabled) {
				try {
					holder.windowManager.addView(holder.container, holder.layoutParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Activity activity = SystemUtil.getActivity(holder.context);
				Activity flagActivity = SystemUtil.getActivity(activity);
				// Only toggle the window flags when the window is not already full screen
				holder.attached = !(flagActivity != null && (flagActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (holder.attached) {
					Activity changedActivity = SystemUtil.getActivity(activity);
					if (changedActivity != null) {
						Window window = changedActivity.getWindow();
						window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
						window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					}
				}
				((ViewGroup) activity.getWindow().getDecorView()).addView(holder.container, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}

		((PlayControlPresenter) this.playControlPresenter).onEnterFullScreen();
	}

	public void start() {
		VideoPlayer player = this.mediaPlayer;
		if (player != null) {
			player.start();
		}

	}

	public void pause() {
		VideoPlayer player = this.mediaPlayer;
		if (player != null) {
			player.pause();
		}

	}

	public void seekTo(int position) {
		VideoPlayer player = this.mediaPlayer;
		if (player != null) {
			player.seekTo(position);
		}

	}

	/**
	 * With no open player, reads return 0, VideoSourceType.UNKNOWN or null, depending on the
	 * method.
	 */
	public int getCurrentPosition() {
		VideoPlayer player = this.mediaPlayer;
		return player != null ? player.getCurrentPosition() : 0;
	}

	public int getDuration() {
		VideoPlayer player = this.mediaPlayer;
		return player != null ? player.getDuration() : 0;
	}

	public int getDurationMillis() {
		VideoPlayer player = this.mediaPlayer;
		return player != null ? player.getBufferPercent() : 0;
	}

	public VideoSourceType getPlayerType() {
		VideoSourceType unknown = VideoSourceType.UNKNOWN;
		VideoPlayer player = this.mediaPlayer;
		return player != null ? player.getMediaInfo() : unknown;
	}

	public long getVideoContentLength() {
		VideoPlayer player = this.mediaPlayer;
		return player == null ? 0L : player.getDownloadSpeed();
	}

	public Map<String, String> getVideoInfo() {
		VideoPlayer player = this.mediaPlayer;
		return player != null ? player.getHeaders() : null;
	}

	public Pair<Integer, Integer> getVideoSize() {
		VideoPlayer player = this.mediaPlayer;
		// The pair is ordered as (width, height), both read from the same player.
		return player != null ? new Pair<>(player.getVideoWidth(), this.mediaPlayer.getVideoHeight()) : null;
	}

	public boolean isPlaying() {
		VideoPlayer player = this.mediaPlayer;
		return player != null && player.isPlaying();
	}

	/**
	 * Without an open player only isStopped changes and nothing is loaded. Options are passed as
	 * strings; for example, startSeconds 30 and scalingMode 1 become "30" and "1".
	 */
	public void startPlayback(String url, int startSeconds, int scalingMode) {
		this.isStopped = false;
		if (this.mediaPlayer != null) {
			HashMap<String, String> options = new HashMap<>();
			options.put("start_seconds", String.valueOf(startSeconds));
			options.put("video_scaling_mode", String.valueOf(scalingMode));
			this.mediaPlayer.setDataSource(url, options);
			VideoStatReporter reporter = this.statsCollector;
			RequestStats stats = reporter.stats;
			// A startTime of 0 means it was never set. Both values are uptime milliseconds; for
			// example, a startTime of 5000 and a current time of 5320 give a dataSourceTime of 320.
			if (stats.startTime > 0L) {
				stats.dataSourceTime = SystemClock.uptimeMillis() - reporter.stats.startTime;
			}

		}
	}

	public void stop() {
		VideoPlayer player = this.mediaPlayer;
		if (player != null) {
			player.stop();
		}

	}

	/**
	 * A reusable player is reset in place and kept. Any other player is released, and mediaPlayer
	 * becomes null. When already stopped, only the three flags are reset.
	 */
	public void reset() {
		VideoPlayer player = this.mediaPlayer;
		if (player != null && !this.isStopped) {
			if (player instanceof BasePlayer && ((BasePlayer) player).canSeek()) {
				this.mediaPlayer.reset();
			} else {
				this.releaseCurrentPlayer();
			}
		}

		this.isPrepared = false;
		this.isStopped = true;
		this.isCompleted = false;
	}

	public void markStopped() {
		this.isStopped = false;
	}

	public boolean isCompleted() {
		return this.isCompleted;
	}

	public boolean isStopped() {
		return this.isStopped;
	}

	/**
	 * Returns the shared listener under its OnSeekListener type. The presenter casts it to
	 * MediaPlayerListener.
	 */
	public VideoPlayer.OnSeekListener getOnScreenChangeListener() {
		return this.onScreenChangeListener;
	}

	public ControlHost getPlayControlPresenter() {
		return this.playControlPresenter;
	}

	/**
	 * Every call in this view casts the presenter to PlayControlPresenter, so only that class can
	 * be set here.
	 */
	public void setPlayControlPresenter(ControlHost controlHost) {
		this.playControlPresenter = controlHost;
	}

}
