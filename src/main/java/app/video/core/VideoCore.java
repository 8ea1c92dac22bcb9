package app.video.core;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

import app.util.ApplicationContext;
import app.video.MuseApolloSdkConfig;
import app.video.MuseComponents;
import app.video.MuseDispatcher;
import app.video.MuseEnvironment;
import app.video.player.HttpFetcher;
import app.video.player.VideoStatAdapter;
import app.video.view.PlayerControl;
import video.exposure.ViewItemListener;
import video.scroll.watcher.BaseScrollWatcher;

/**
 * The app's one video environment: made on first use with the default HTTP client and stats
 * sink; it makes player sessions and keeps the list bindings.
 */
public final class VideoCore {
    private static VideoCore instance;

    public final MuseEnvironment holder;
    public final ConcurrentHashMap<ViewItemListener, BaseScrollWatcher> bindings = new ConcurrentHashMap<>();

    private VideoCore(Context context) {
        MuseComponents components = new MuseComponents();
        components.mainCallback = new HttpFetcher();
        components.dataSink = new VideoStatAdapter();
        holder = new MuseEnvironment(context, components);
        // the player SDK (Apollo) starts with the environment; a native library path from the config is optional
        MuseApolloSdkConfig.init(context);
        MuseDispatcher.InstanceHolder.getInstance().context = holder;
    }

    public static synchronized VideoCore getInstance() {
        if (instance == null) {
            instance = new VideoCore(ApplicationContext.get());
        }
        return instance;
    }

    public PlayerControl createClient(Context context) {
        return holder.createSession(context);
    }
}
