/*
 * BasePlayer subclass whose release simply defers to the base release; ApolloPlayer builds on it.
 */
package app.player.youtube;

import android.content.Context;

public abstract class ContextPlayer extends BasePlayer {

    public ContextPlayer(Context context) {
        super(context);
    }

    @Override
    public void release() {
        super.release();
    }
}
