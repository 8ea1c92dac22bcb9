// Stand-in for the Muse player UI type that a host's view adapter creates.
package com.uc.player.ui;

public interface PlayerUi {
}
