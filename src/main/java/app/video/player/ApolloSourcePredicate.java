/*
 * Picks a strategy by source type: apply matches only VideoSourceType.APOLLO by identity, and the
 * string check admits everything.
 */
package app.video.player;

import app.video.VideoSourceType;
import briririx.PlayerTypeStrategy;

public final class ApolloSourcePredicate implements PlayerTypeStrategy {
    @Override
    public boolean apply(VideoSourceType playerType) {
        return playerType == VideoSourceType.APOLLO;
    }

    @Override
    public boolean accepts(String str) {
        // Every string passes, null included.
        return true;
    }
}
