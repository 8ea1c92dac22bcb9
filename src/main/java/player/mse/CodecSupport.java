package player.mse;

import com.UCMobile.Apollo.MediaCodec;

/**
 * Whether the Apollo codec library can decode here; when it cannot, errorCode and errorInfo say
 * why.
 */
public final class CodecSupport {
    public static int errorCode = 0;
    public static String errorInfo = "";

    private CodecSupport() {
    }

    public static boolean isAvailable() {
        if (MediaCodec.isSupported()) {
            return true;
        }
        errorCode = 3;
        errorInfo = "apollo codec not supported";
        return false;
    }
}
