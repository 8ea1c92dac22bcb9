/*
 * Builds four-part spm strings from page, module and position parts. Each empty part becomes "0",
 * and the page part is reduced to its bare name. The nested Companion holds the builders, and the
 * many static methods and instance aliases all delegate to it. updateSpm swaps the module part of
 * an existing spm. getPageInfo reads the current page name from the UT page helper and derives the
 * page's spm from it.
 */
package com.platform.stat.spm;

import android.content.Context;
import android.text.TextUtils;

import com.ut.mini.UTPageHitHelper;

/**
 * Builds spm ids "yoli.b.c.d" (missing parts are "0"): b is the page, c the module, d the position.
 * A b that is already a whole spm contributes only its own b. The current page comes from the UT
 * page name "page_vseek_&lt;b&gt;".
 */
public final class SpmConfig {
    public static final String SPM_A = "yoli";
    public static final String PAGE_PREFIX = "page_vseek_";

    /**
     * All five fields point at one Companion object, so every alias reaches the same builders.
     */
    public static final Companion Companion = new Companion();
    public static final Companion INSTANCE = Companion;
    public static final Companion instance = Companion;
    public static final Companion PageTracker = Companion;
    public static final Companion pageTracker = Companion;

    private SpmConfig() {
    }

    /** The spm parts of the page on screen. */
    public static final class PageInfo {
        public final String pageName;
        public final String pageSpm;
        public final String spmB;
        public final String spm;
        public final String spmPrefix;
        public final String pageId;

        /**
         * Every name field holds the same b and only spm is derived; for example, b "home" gives
         * "yoli.home.0.0".
         */
        PageInfo(String b) {
            pageName = b;
            pageId = b;
            spmPrefix = b;
            pageSpm = b;
            spmB = b;
            spm = Companion.buildSpm(b);
        }
    }

    public static class Companion {
        protected Companion() {
        }

        private static String part(String s) {
            // Null and empty both become "0".
            return TextUtils.isEmpty(s) ? "0" : s;
        }

        /** The b part of a page name or of a whole spm. */
        public String pageOf(String bOrSpm) {
            if (bOrSpm == null) {
                return "0";
            }
            // A whole spm: "yoli.home.feed.3" gives "home", and "yoli." with nothing after it
            // gives "0".
            if (bOrSpm.startsWith(SPM_A + ".")) {
                String[] parts = bOrSpm.split("\\.");
                return parts.length > 1 ? parts[1] : "0";
            }
            if (bOrSpm.startsWith(PAGE_PREFIX)) {
                // A UT page name: "page_vseek_detail" gives "detail".
                return bOrSpm.substring(PAGE_PREFIX.length());
            }
            // Anything else is taken as the b part itself, and an empty string becomes "0".
            return part(bOrSpm);
        }

        public String buildSpmWithD(String b, String c, String d) {
            // Example: b "page_vseek_detail", c "comment" and d null give "yoli.detail.comment.0".
            return SPM_A + "." + pageOf(b) + "." + part(c) + "." + part(d);
        }

        public String buildSpm(String b, String c, String d) {
            return buildSpmWithD(b, c, d);
        }

        public String buildSpm(String b, String c) {
            return buildSpmWithD(b, c, null);
        }

        public String buildSpm(String b) {
            return buildSpmWithD(b, null, null);
        }

        public String getSpm(String b) {
            return buildSpm(b);
        }

        public String getSpm(String b, String c) {
            return buildSpm(b, c);
        }

        public String getSpm(String b, String c, String d) {
            return buildSpmWithD(b, c, d);
        }

        public String build(String b, String c) {
            return buildSpm(b, c);
        }

        public String createSpm(String b, String c) {
            return buildSpm(b, c);
        }

        public String build(String b) {
            return buildSpm(b);
        }

        public String getModuleSpm(String b, String c) {
            return buildSpm(b, c);
        }

        /** spm-cnt of a page: its spm with module and position "0". */
        public String buildSpmCnt(String bOrSpm) {
            // The page part goes through pageOf, so "yoli.home.feed.3" becomes "yoli.home.0.0".
            return buildSpm(bOrSpm);
        }

        public String getSpmCnt(String b) {
            return buildSpmCnt(b);
        }

        public String buildPageSpm(String b) {
            return buildSpmCnt(b);
        }

        public String pageSpm(String b) {
            return buildSpmCnt(b);
        }

        public String getPageSpm(String b) {
            return buildSpmCnt(b);
        }

        public String toSpmCnt(String spm) {
            return buildSpmCnt(spm);
        }

        /** The spm with its module part (c) replaced. */
        public String withSection(String spm, String c) {
            // Delegates to the outer static updateSpm, so the rules there apply.
            return updateSpm(spm, c);
        }

        public PageInfo getPage(Context context) {
            return getPageInfo(context);
        }

        public PageInfo getSpmPage(Context context) {
            return getPageInfo(context);
        }

        /** The page on screen; the context is the activity that shows it. */
        public PageInfo getPageInfo(Context context) {
            String name = UTPageHitHelper.getInstance().getCurrentPageName();
            // With no current page name, "unknown" is used as b as it stands, so PageInfo's spm
            // becomes "yoli.unknown.0.0". Otherwise the name is cut down to its b.
            return new PageInfo(name == null ? "unknown" : pageOf(name));
        }
    }

    public static String buildSpm(String b) {
        return Companion.buildSpm(b);
    }

    public static String buildSpm(String b, String c) {
        return Companion.buildSpm(b, c);
    }

    public static String buildSpmWith(String b, String c) {
        return Companion.buildSpm(b, c);
    }

    public static String buildPage(String b, String c) {
        return Companion.buildSpm(b, c);
    }

    public static String fetch(String b, String c) {
        return Companion.buildSpm(b, c);
    }

    public static String spmCnt(String b) {
        return Companion.buildSpmCnt(b);
    }

    public static String wrapSpm(String spm) {
        return Companion.buildSpmCnt(spm);
    }

    public static String updateSpm(String spm, String c) {
        // A split into fewer than four parts means the input is not a whole spm. It is then
        // treated as a page, and c is added with position "0".
        String[] parts = spm.split("\\.");
        if (parts.length < 4) {
            return Companion.buildSpm(spm, c);
        }
        // A whole spm keeps its page and position: "yoli.home.feed.3" with c "banner" gives
        // "yoli.home.banner.3". parts[1] goes through pageOf again, and any fifth part is dropped.
        return Companion.buildSpmWithD(parts[1], c, parts[3]);
    }

    public static PageInfo getPageInfo(Context context) {
        return Companion.getPageInfo(context);
    }

    public static PageInfo getSpmInfo(Context context) {
        return Companion.getPageInfo(context);
    }

    public static PageInfo getPageSpm(Context context) {
        return Companion.getPageInfo(context);
    }

    public static PageInfo with(Context context) {
        return Companion.getPageInfo(context);
    }
}
