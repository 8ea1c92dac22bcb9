/*
 * Runnable that, when run, re-initialises the player view held by its binding, passing the view's
 * reverse setting, but only when that view already has a surface.
 */
package app.media.player;

import com.garbeto.media.facade.play.MagicPlayerView;
import com.garbeto.media.facade.play.MagicPlayerView.PlayerBinding;

public class PlayerRefreshTask implements Runnable {
    public final PlayerBinding owner;

    public PlayerRefreshTask(PlayerBinding owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MagicPlayerView playerView = owner.view;
        if (playerView.surface != null) {
            playerView.initPlayer(playerView.reverse);
        }
    }


}
