/*
 * Keeps a static registry that maps share-channel keys to the resource names of each channel's
 * label and icon. Most keys are app package names, while "More" and "CopyLink" are keys for
 * entries that are not apps. findByPackage is a plain lookup that returns null for a null or
 * unknown key.
 */
package app.share.panel.view;

import android.util.ArrayMap;

import java.util.Map;

public class ShareTarget {

    /**
     * A string resource name such as share_sdk_label_whatsapp, not the label text itself.
     */
    public String labelKey;
    public String iconKey;

    public ShareTarget(String labelKey, String iconKey) {
        this.labelKey = labelKey;
        this.iconKey = iconKey;
    }

    public static ShareTarget findByPackage(String packageName) {
        if (packageName == null) {
            return null;
        }

        return SHARE_TARGETS.get(packageName);
    }

    /**
     * 内置的分享渠道，以包名作为key
     */
    public static final Map<String, ShareTarget> SHARE_TARGETS;

    static {
        // ArrayMap keeps its keys in sorted hash arrays, which suits this small fixed set. It
        // starts with room for seven entries and grows to hold the later ones.
        SHARE_TARGETS = new ArrayMap<>(7);
        SHARE_TARGETS.put("com.whatsapp", new ShareTarget("share_sdk_label_whatsapp", "share_sdk_icon_whatsapp"));
        SHARE_TARGETS.put("com.facebook.katana", new ShareTarget("share_sdk_label_facebook", "share_sdk_icon_facebook"));
        SHARE_TARGETS.put("com.instagram.android", new ShareTarget("share_sdk_label_instgram", "share_sdk_icon_instgram"));
        SHARE_TARGETS.put("com.twitter.android", new ShareTarget("share_sdk_label_twitter", "share_sdk_icon_twitter"));
        SHARE_TARGETS.put("jp.naver.line.android", new ShareTarget("share_sdk_label_line", "share_sdk_icon_line"));
        SHARE_TARGETS.put("com.facebook.orca", new ShareTarget("share_sdk_label_messenger", "share_sdk_icon_messenger"));
        SHARE_TARGETS.put("com.android.email", new ShareTarget("share_sdk_label_email", "share_sdk_icon_email"));

        // Keys that are not package names, so findByPackage also resolves these built-in actions.
        SHARE_TARGETS.put("More", new ShareTarget("share_sdk_label_more", "share_sdk_icon_more"));
        SHARE_TARGETS.put("com.android.mms", new ShareTarget("share_sdk_label_mms", "share_sdk_icon_mms"));

        SHARE_TARGETS.put("CopyLink", new ShareTarget("share_sdk_label_copy", "share_sdk_icon_copy"));
    }

}
