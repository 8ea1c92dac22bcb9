package app.feed.events;

import com.garrovan.id.R;

import java.io.IOException;

import app.util.ToastHelper;

/** Tells the user that a follow or unfollow failed: no network, or the server refused it. */
public final class FollowErrorHandler {
    public static final Companion Companion = new Companion();

    private FollowErrorHandler() {
    }

    public static final class Companion {
        private Companion() {
        }

        /** relation is the one the button shows again after the failure. */
        public final void handle(int relation, Throwable e) {
            ToastHelper.show(e instanceof IOException ? R.string.no_network_hint : R.string.failed_to_connect_server);
        }
    }
}
