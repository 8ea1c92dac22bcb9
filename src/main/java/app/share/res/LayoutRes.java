/*
 * Layout resource identifiers as int constants. Each one must equal the identifier the resource
 * build assigns to the layout of the same name.
 */
package app.share.res;

public final class LayoutRes {
    public static final int media_download_progress_dialog = 2131558555; // 0x7f0d009b

    // === 通知栏样式 ===
    public static final int notification_action = 2131558593; // 0x7f0d00c1
    /**
     * The notification entries are consecutive, 2131558593 through 2131558606, with gaps where no
     * constant is listed.
     */
    public static final int notification_action_tombstone = 2131558594; // 0x7f0d00c2
    public static final int notification_template_custom_big = 2131558603; // 0x7f0d00cb
    public static final int notification_template_icon_group = 2131558604; // 0x7f0d00cc
    /**
     * 时间
     */
    public static final int notification_template_part_chronometer = 2131558605; // 0x7f0d00cd
    /**
     * 时间
     */
    public static final int notification_template_part_time = 2131558606; // 0x7f0d00ce

}
