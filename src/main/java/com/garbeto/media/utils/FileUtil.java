/*
 * Static file helpers for the media code. They delete paths or whole folders, copy files, create
 * temporary audio and video files in a "lite" cache folder, check free space, and read text or
 * bitmaps from assets. Failures are logged through LFLog and reported as false or null instead of
 * thrown.
 */
package com.garbeto.media.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the media engine: deletes and copies, asset readers, temporary A/V files.
 */
public final class FileUtil {
    private static final String TAG = "FileUtil";
    /** Free space a recording needs. */
    private static final long LEAST_STORAGE = 50L * 1024 * 1024;

    private FileUtil() {
    }

    public static boolean deleteFileByPath(String path) {
        // A null path or a missing file returns false without touching the disk.
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteAllFiles(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete can't remove a folder that still has
        // entries. listFiles returns null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFiles(child);
            }
        }
        file.delete();
    }

    public static boolean copyFile(File source, File dest) {
        // dest is created or truncated, and both streams are closed even when the copy fails.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            LFLog.e(TAG, "copy " + source + " -> " + dest + " failed: " + e);
            return false;
        }
    }

    public static File createLiteAudioFile(Context context) {
        return createTempFile(context, "audio_", ".aac");
    }

    public static File createLiteVideoFile(Context context) {
        return createTempFile(context, "video_", ".mp4");
    }

    private static File createTempFile(Context context, String prefix, String suffix) {
        // The external cache is used when there is one; otherwise the internal cache is used.
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(), "lite");
        // If the folder can't be created the result is null, so callers must check for it.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        try {
            // createTempFile puts a unique number between prefix and suffix, giving names such as
            // audio_123.aac.
            return File.createTempFile(prefix, suffix, dir);
        } catch (IOException e) {
            LFLog.e(TAG, "create temp file failed: " + e);
            return null;
        }
    }

    public static boolean hasLeastStorage() {
        // Measures the partition of the app's data directory, not the cache folder where the
        // temporary files go.
        StatFs stat = new StatFs(android.os.Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() >= LEAST_STORAGE;
    }

    public static String getStringFromAssets(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The bytes are decoded as UTF-8. Any read error, including a missing asset, gives
            // null.
            return out.toString("UTF-8");
        } catch (IOException e) {
            LFLog.e(TAG, "read asset " + name + " failed: " + e);
            return null;
        }
    }

    public static Bitmap getImageFromAssetsFile(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            // decodeStream returns null without throwing when the data is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LFLog.e(TAG, "read asset " + name + " failed: " + e);
            return null;
        }
    }
}
