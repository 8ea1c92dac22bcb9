package app.media.player2;

public interface PlayerTypes {

    enum PlaybackState {
        INIT,
        PREPARE,
        PLAY,
        PAUSE,
        FINISH
    }

    interface StateListener {
    }
    interface EventListener {
    }

    interface ProgressListener {

    }

    interface BufferListener {

    }

    interface SeekListener {

    }

    interface ErrorListener {
    }

}
