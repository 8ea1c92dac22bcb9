package support.media;

import android.content.Context;
import android.content.pm.PackageManager;

import app.error.ConfigException;
import app.error.RecordException;

/**
 * Checks that the device can record: a camera exists (else ConfigException) and the camera and
 * microphone permissions are granted (else RecordException).
 */
public final class AudioMixer {
    private AudioMixer() {
    }

    public static void check(Context context) throws RecordException, ConfigException {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            throw new ConfigException();
        }
        if (context.checkCallingOrSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            throw new RecordException();
        }
    }
}
