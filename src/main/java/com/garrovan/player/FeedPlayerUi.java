package com.garrovan.player;

import android.content.Context;

import com.uc.player.ui.PlayerUi;

/** The player UI that feed cards hand to the player through their view adapter. */
public final class FeedPlayerUi implements PlayerUi {
    public final Context context;

    public FeedPlayerUi(Context context) {
        this.context = context;
    }
}
