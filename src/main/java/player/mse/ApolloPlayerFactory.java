package player.mse;

/** Creates the Apollo (codec type 5) player; MediaPushUtils calls it only when CodecSupport is available. */
public final class ApolloPlayerFactory {
    private ApolloPlayerFactory() {
    }

    public static BasePlayer create(int playerId) {
        return new ApolloPlayer(playerId);
    }

    static final class ApolloPlayer extends ApolloPlayerBase {
        ApolloPlayer(int playerId) {
            super(playerId, PlayerTags.TAG, "MediaPlayerApollo");
        }

        @Override
        public int getType() {
            return 5;
        }
    }
}
