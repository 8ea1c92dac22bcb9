/*
 * Builds storage locations for recorded media: timestamped video files under a cache directory,
 * and an image folder under external storage or the cache. Both methods create missing folders
 * before returning. Relative folder paths come from folderName when the class initializes. Fixed
 * recording width, height and maximum duration are exposed through getters on the single INSTANCE.
 */
package app.record.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class VideoStorage {

    /**
     * Root folder segment for every derived path; videoDir and imageDir are built from it during
     * class initialization, so assigning it later does not change them.
     */
    public static String folderName = "ugc";

    /**
     * Resolves to "/ugc/Video/" and is appended directly to a cache directory's absolute path, so
     * it must keep its leading and trailing slashes.
     */
    public static String videoDir = "/" + folderName + "/Video/";

    /**
     * Set in the static block to "/ugc/Image/" and appended to a root directory in
     * getImageFolderPath.
     */
    public static String imageDir;

    private static final int videoWidth = 640;

    private static final int videoHeight = 360;

    private static final int maxVideoDuration = 4000;

    public static final VideoStorage INSTANCE = new VideoStorage();

    private VideoStorage() {
    }

    /**
     * Picks the external cache when storage is mounted and writable, otherwise the internal cache,
     * then returns a not-yet-created .mp4 file inside the video folder; only the folder is made
     * here.
     */
    public final File createVideoFile(Context context) {
        if (context != null) {
            String storageState = "";
            // If reading the storage state throws either caught error, storageState stays empty,
            // fails the mounted test and the internal cache is used.
            try {
                String state = Environment.getExternalStorageState();
                Intrinsics.checkExpressionValueIsNotNull(state, "Environment.getExternalStorageState()");
                storageState = state;
            } catch (NullPointerException | IncompatibleClassChangeError e) {
            }
            String fileName;
            File cacheDir = null;
            // The external cache is used only when storage is mounted and write permission is
            // granted.
            if (Intrinsics.areEqual(storageState, Environment.MEDIA_MOUNTED) && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                cacheDir = context.getExternalCacheDir();
            }
            // getExternalCacheDir can return null even when mounted, so the internal cache is the
            // fallback in both cases.
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
            String videoFolder = videoDir;
            StringBuilder builder = new StringBuilder();
            if (cacheDir == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            String path = builder.append(cacheDir.getAbsolutePath()).append(videoFolder).toString();
            File folder = new File(path);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            Locale locale = Locale.CHINA;
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", locale).format(new Date());
            // Only the milliseconds within the current second are appended, unpadded: millisecond
            // 7 gives "_7.mp4" and 70 gives "_70.mp4", so names are distinct only down to the
            // millisecond.
            long millis = System.currentTimeMillis() % 1000;
            fileName = timestamp + "_" + millis + ".mp4";
            return new File(folder, fileName);
        }
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the app cache, appends
     * imageDir, creates the folder with parents if needed and returns its absolute path.
     */
    public final String getImageFolderPath(Context context) {
        if (context != null) {
            File rootDir;
            if (Intrinsics.areEqual(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                rootDir = Environment.getExternalStorageDirectory();
            } else {
                rootDir = context.getCacheDir();
            }
            Intrinsics.checkExpressionValueIsNotNull(rootDir, "rootDir");
            String path = rootDir.getAbsolutePath() + imageDir;
            File folderDir = new File(path);
            if (!folderDir.exists()) {
                folderDir.mkdirs();
            }
            String absolutePath = folderDir.getAbsolutePath();
            Intrinsics.checkExpressionValueIsNotNull(absolutePath, "folderDir.absolutePath");
            return absolutePath;
        }
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }

    public final int getVideoWidth() {
        return videoWidth;
    }

    public final int getVideoHeight() {
        return videoHeight;
    }

    public final int getMaxVideoDuration() {
        return maxVideoDuration;
    }

    static {
        // Static initializers run in source order, so folderName is already set here; imageDir
        // becomes "/ugc/Image/".
        String audioDir = "/" + folderName + "/Audio/";
        imageDir = new StringBuilder().append('/').append(folderName).append("/Image/").toString();
        new StringBuilder().append('/').append(folderName).append("/Save/").toString();
    }
}
