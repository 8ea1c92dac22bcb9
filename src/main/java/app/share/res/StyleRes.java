/*
 * Style resource identifiers as int constants, written in both decimal and hex. Each one must
 * equal the identifier the resource build gives the style of the same name. Order carries no
 * meaning: share_sdk_download_progress_dialog_style, 2131952378, is listed after higher values.
 */
package app.share.res;

public final class StyleRes {
    public static final int share_sdk_cancel_button_style = 2131952377;
    public static final int share_sdk_panel_anim_style = 2131952379;
    public static final int share_sdk_panel_text_style = 2131952380;
    public static final int share_sdk_panel_theme      = 0x7f1302fd;
    public static final int share_sdk_title_view_style = 2131952382;
    public static final int share_sdk_download_progress_dialog_style = 2131952378;

    /**
     * Hex literals are plain ints, so 0x7f1300e7 can be compared with or passed wherever the
     * decimal constants above are used.
     */
    public static final int DialogBottomAnim   = 0x7f1300e7;
    public static final int DialogTransparent  = 0x7f1300eb;

    public static final int Widget_Compat_NotificationActionContainer = 2131952249;
    public static final int Widget_Compat_NotificationActionText = 2131952250;
    public static final int TextAppearance_Compat_Notification = 2131952021;
    public static final int TextAppearance_Compat_Notification_Info = 2131952022;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131952023;
    public static final int TextAppearance_Compat_Notification_Time = 2131952024;
    public static final int TextAppearance_Compat_Notification_Title = 2131952025;
    public static final int progressbar_share = 2131952376;
}
