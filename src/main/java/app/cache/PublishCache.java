/*
 * Returns a directory called publish_cache inside the app's files directory and creates it first
 * if it does not exist. The path comes from the application context held in SystemUtil, which must
 * already be set when this runs.
 */
package app.cache;

import android.content.Context;

import app.util.SystemUtil;

import java.io.File;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PublishCache {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        public final File getPublishCacheDir() {
            Context context = SystemUtil.appContext;
            Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
            File file = new File(context.getFilesDir(), "publish_cache");
            if (!file.exists()) {
                SystemUtil.ensureDir(file.getAbsolutePath());
            }
            return file;
        }
    }
}
