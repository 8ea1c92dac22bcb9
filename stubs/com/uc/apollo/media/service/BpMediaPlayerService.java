// Stand-in for the Apollo media player service proxy: no such service runs here, so it gives no player.
package com.uc.apollo.media.service;

import android.net.Uri;

public class BpMediaPlayerService {
    public static <T> T createPlayer(Uri uri, int source) {
        return null;
    }
}
