/*
 * Installs a host's MuseComponents into the player's global state and builds the shared router,
 * preload and binding objects. The constructor writes several static slots (FeatureSwitch, Logger,
 * MuseStat, Settings2, SharedHolder and the ConfigStore change listener), so building a second
 * environment overwrites what the first one installed. createSession then builds a VideoPlayerView
 * on top of the router and binding made here.
 */
package app.video;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.concurrent.ConcurrentHashMap;

import app.callback.EnvConfig;
import app.callback.LogSink;
import app.video.meta.MuseStat;
import app.video.meta.Settings2;
import app.video.meta.VideoBinding;
import app.video.core.config.ConfigStore;
import player.core.FeatureSwitch;
import video.exposure.ViewItemListener;
import video.scroll.watcher.BaseScrollWatcher;
import app.log.Logger;
import app.shared.SharedHolder;
import video.source.SourceHandler;
import video.source.SourcePreloadManager;
import video.parse.StrategyRouter;
import app.video.view.PlayerControl;
import app.video.player.view.VideoPlayerView;

public class MuseEnvironment {

    public Context context;

    public EnvConfig configEnv;

    public StrategyRouter requestManager;

    public ConcurrentHashMap<ViewItemListener, BaseScrollWatcher> taskMap;

    public SourceHandler mediaCache;

    public VideoBinding fileLoader;

    public MuseEnvironment(Context context, MuseComponents components) {

        this.context = context;

        // Set only when nothing has set it yet, in which case it defaults to whether the app is
        // marked debuggable.
        if (FeatureSwitch.enabled == null) {
            FeatureSwitch.enabled = context.getApplicationInfo() != null &&
                (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        // A null logger keeps the current Logger.logger, while dataSink below is assigned even
        // when it is null.
        if (components.logger != null) {
            Logger.logger = components.logger;
        }

        MuseStat.listener = components.dataSink;

        LogSink callback = components.mainCallback;
        if (callback == null) {
            // Without a main callback, an HttpFetcher is used instead.
            callback = new app.video.player.HttpFetcher();
        }
        Settings2.SettingsHolder.get().config = callback;

        SharedHolder.Sinks.configSink = components.statistics;

        ConfigStore.config.changeListener = new ApolloConfigListener();

        requestManager = new StrategyRouter();

        mediaCache = new SourcePreloadManager(context, requestManager);

        // The cast holds because mediaCache was built as a SourcePreloadManager just above.
        fileLoader = new VideoBinding((SourcePreloadManager) mediaCache, requestManager);

        taskMap = new ConcurrentHashMap<>();

        configEnv = components.environment;

    }

    public PlayerControl createSession(Context context) {
        return new VideoPlayerView(context, requestManager, fileLoader);
    }

}
