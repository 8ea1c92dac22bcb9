package player.mse;

import android.net.Uri;

import com.uc.apollo.base.ConfigFile;

/** The codec type for a source: the configured media codec type when set (1..6), else Apollo (5). */
public final class SourceCodec {
    private SourceCodec() {
    }

    public static int codecTypeFor(Uri uri) {
        int configured = ConfigFile.getMediaCodecType();
        return configured >= 1 && configured <= 6 ? configured : 5;
    }
}
