/*
 * Self-rescheduling task: each run reports the player's current position in seconds to its
 * progress listener, then reposts itself on the player's handler 500 ms later.
 */
package app.player.youtube;

public class ProgressTask implements Runnable {

    public final ApolloPlayer player;

    public ProgressTask(ApolloPlayer player) {
        this.player = player;
    }

    @Override
    public void run() {
        ((MediaPlayerListener) player.progressListener).onSeekComplete(player, player.getCurrentPosition());

        player.handler.postDelayed(player.progressRunnable, 500);
    }

}
