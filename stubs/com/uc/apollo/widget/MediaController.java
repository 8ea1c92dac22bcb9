// Stand-in for the Apollo media controller type: the playback controls a VideoView shows and hides.
package com.uc.apollo.widget;

import android.view.ViewGroup;

public interface MediaController {
    interface MediaPlayerControl extends android.widget.MediaController.MediaPlayerControl {
    }

    void setMediaPlayer(MediaPlayerControl player);

    void setAnchorView(ViewGroup view);

    void setEnabled(boolean enabled);

    void hide();

    void show();

    void show(int timeout);

    boolean isShowing();

    boolean playInMobileNetwork();
}
