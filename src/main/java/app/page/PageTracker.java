package app.page;

import android.content.Context;

import com.platform.stat.spm.SpmConfig;

/** The page on screen and the spm ids built from it; the ids come from SpmConfig. */
public final class PageTracker {

    public static final class Companion extends SpmConfig.Companion {
    }

    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;

    /** The activity in front, kept by AppGlobals. */
    public static Object currentPage;

    private PageTracker() {
    }

    public static SpmConfig.PageInfo pageInfo(Context context) {
        return Companion.getPageInfo(context);
    }

    public static SpmConfig.PageInfo pageStateOf(Context context) {
        return Companion.getPageInfo(context);
    }

    public static String spmOf(String b, String c) {
        return Companion.buildSpm(b, c);
    }

    public static String spmOf(String b, String c, String d) {
        return Companion.buildSpmWithD(b, c, d);
    }

    public static String buildKey(String b, String c) {
        return Companion.buildSpm(b, c);
    }

    public static String pageSpmOf(String b) {
        return Companion.buildSpmCnt(b);
    }
}
