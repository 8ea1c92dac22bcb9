/*
 * Applies one fixed set of playback settings to any player control, for every video: looping,
 * unmuted and not autoplaying.
 */
package app.video.player;

import app.video.meta.VideoMetaData;
import briririx.PlayerViewStrategy;
import app.video.view.PlayerControl;

public final class PlayerSettingsConfigurator implements PlayerViewStrategy {
    @Override
    public boolean apply(PlayerControl c) {
        if (c != null) {
            c.setLooping(true);
            c.setMuted(false);
            c.setAutoPlay(false);
            c.setFlags(true, false);
            return true;
        }
        // Returning false tells the caller that nothing was configured because the control was
        // null.
        return false;
    }

    @Override
    public boolean accepts(VideoMetaData metaData) {
        return true;
    }
}
