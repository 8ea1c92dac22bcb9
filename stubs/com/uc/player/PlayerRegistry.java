// Stand-in for the Muse player registry: its core is the app's one video environment, app.video.core.VideoCore.
package com.uc.player;

import app.video.core.VideoCore;

public final class PlayerRegistry {
    private static final PlayerRegistry INSTANCE = new PlayerRegistry();

    private PlayerRegistry() {
    }

    public static PlayerRegistry getInstance() {
        return INSTANCE;
    }

    public VideoCore getCore() {
        return VideoCore.getInstance();
    }
}
