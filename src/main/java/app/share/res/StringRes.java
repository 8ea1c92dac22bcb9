/*
 * String resource identifiers as int constants, written in a mix of decimal and hex. The comment
 * on facebook_app_id shows the pairing: 2131886228 is 0x7f120094.
 */
package app.share.res;

public final class StringRes {
    public static final int facebook_app_id = 2131886228; // 0x7f120094
    public static final int share_sdk_copy_success = 2131886401;
    public static final int share_sdk_empty_tips = 2131886402;
    public static final int status_bar_notification_info_overflow = 2131886427;
    public static final int share_sdk_label_copy  = 0x7f120143;
    public static final int share_sdk_label_more  = 0x7f120144;

    public static final int share_sdk_media_preparing = 0x7f120145;

    public static final int app_name          = 0x7f120027;
    public static final int share_sdk_panel_cancel = 0x7f120146;
    public static final int share_sdk_panel_title  = 0x7f120147;
}
