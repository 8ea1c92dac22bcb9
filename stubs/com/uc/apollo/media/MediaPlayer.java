// Stand-in for the Apollo media player type: the callback interfaces VideoView reports through.
package com.uc.apollo.media;

public interface MediaPlayer {
    interface OnPreparedListener {
        void onPrepared(MediaPlayer player, int sarNum, int sarDen, int fps);
    }

    interface OnErrorListener {
        boolean onError(MediaPlayer player, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer player, int percent);
    }

    interface OnCompletionListener {
        void onCompletion(MediaPlayer player);
    }
}
