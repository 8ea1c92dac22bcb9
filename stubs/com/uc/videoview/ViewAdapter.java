// Stand-in for the UC video view's adapter: the host's hooks for user actions, messages, title, player UI and tips content.
package com.uc.videoview;

import android.view.View;

import com.uc.player.ui.PlayerUi;

import app.video.meta.VideoMetaData;
import video.player.ui.VideoControlView;

public interface ViewAdapter {

    interface Listener {
        enum Action {
        }
    }

    /** The layer that shows a tip over the player. */
    interface TipsView {
        enum TipsType {
            Error,
            Mobile_NO_Net,
            Mobile_Net
        }

        View getView();
    }

    void onAction(Listener.Action action, VideoMetaData meta, Listener listener);

    void showMessage(String message);

    PlayerUi createPlayerUi();

    String getTitle();

    /** Fills the tips layer for the given kind of tip; by default the layer keeps its own content. */
    default void update(TipsView.TipsType type, VideoMetaData meta, TipsView tips) {
    }

    /** The host's own control view; null keeps the player's default controls. */
    default VideoControlView getPlayControlView() {
        return null;
    }

    /** Called when the adapter is bound to a player view. */
    default void onBind() {
    }

    /** Called when the player view sets up its gesture hint. */
    default void onBindHint() {
    }

    /** Called before the player view shows its error hint. */
    default void showError() {
    }
}
