package app.video.player;

import app.sdk.video.PlayerType;
import briririx.PlayerTypeStrategy;

public final class ApolloSourcePredicate implements PlayerTypeStrategy {
    @Override
    public boolean apply(Object playerType) {
        // Matches only the APOLLO player type.
        return (PlayerType) playerType == PlayerType.APOLLO;
    }

    @Override
    public boolean isValid(Object obj) {
        // Every string passes, null included; a non-String argument fails the cast.
        String str = (String) obj;
        return true;
    }
}
