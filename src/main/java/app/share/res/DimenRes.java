/*
 * Integer identifiers for dimension resources, kept as plain constants. A constant works only when
 * its value equals the identifier the resource build assigns to the dimension of that name,
 * because nothing here looks it up or checks it. The first group covers notification and compat
 * button sizes, and the share_sdk group covers spacing, icon sizes, radii and text sizes for the
 * share panel.
 */
package app.share.res;

public final class DimenRes {
    public static final int notification_content_margin_start = 2131165555;
    /**
     * 右侧图的大小
     */
    public static final int notification_large_icon_height = 2131165556;
    public static final int notification_large_icon_width = 2131165557;
    public static final int notification_right_icon_size = 2131165560;
    /**
     * Listing order carries no meaning. This value, 2131165558, is lower than the 2131165560 on
     * the line above, so a new entry cannot be numbered by counting from its neighbours.
     */
    public static final int notification_main_column_padding_top = 2131165558;
    public static final int notification_media_narrow_margin = 2131165559;
    public static final int notification_big_circle_margin = 2131165554;
    public static final int notification_right_side_padding_top = 2131165561;
    public static final int notification_small_icon_background_padding = 2131165562;
    public static final int notification_small_icon_size_as_large = 2131165563;
    public static final int notification_subtext_size = 2131165564;
    public static final int notification_top_pad = 2131165565;
    public static final int notification_top_pad_large_text = 2131165566;
    /**
     * The compat entries fall in a lower range, 2131165286 to 2131165290, than the notification
     * entries listed before them. This again shows that the values follow the resource build and
     * not this listing.
     */
    public static final int compat_button_inset_horizontal_material = 2131165286;
    public static final int compat_button_inset_vertical_material = 2131165287;
    public static final int compat_button_padding_horizontal_material = 2131165288;
    public static final int compat_button_padding_vertical_material = 2131165289;
    public static final int compat_control_corner_material = 2131165290;
    public static final int notification_action_icon_size = 2131165552;
    public static final int notification_action_text_size = 2131165553;

    /**
     * 列间隔
     */
    public static final int share_sdk_column_margin = 2131165608;
    /**
     * The share_sdk entries run without gaps from 2131165608 to 2131165630, one identifier per
     * name. Any change to that set of dimension resources has to be copied into these constants by
     * hand.
     */
    public static final int share_sdk_container_padding = 2131165609;
    public static final int share_sdk_indicator_gap = 2131165610;
    public static final int share_sdk_indicator_margin = 2131165611;
    public static final int share_sdk_indicator_size = 2131165612;
    public static final int share_sdk_item_drawable_padding = 2131165613;
    public static final int share_sdk_item_icon_bigger_size = 2131165614;
    public static final int share_sdk_item_icon_size = 2131165615;
    public static final int share_sdk_item_indicator_margin = 2131165616;
    public static final int share_sdk_item_label_text_size = 2131165617;
    public static final int share_sdk_item_min_width = 2131165618;
    public static final int share_sdk_item_padding = 2131165619;
    /**
     * 行间距
     */
    public static final int share_sdk_line_margin = 2131165620;
    /**
     * 圆角
     */
    public static final int share_sdk_panel_background_radius_bottom = 2131165621;
    public static final int share_sdk_panel_background_radius_top = 2131165622;
    public static final int share_sdk_panel_button_margin = 2131165623;
    public static final int share_sdk_panel_button_text_size = 2131165624;
    public static final int share_sdk_panel_horizontal_line_margin_left_right = 2131165625;
    public static final int share_sdk_panel_horizontal_line_margin_top = 2131165626;
    public static final int share_sdk_panel_margin = 2131165627;
    public static final int share_sdk_panel_title_margin_bottom = 2131165628;
    public static final int share_sdk_panel_title_margin_top = 2131165629;
    /**
     * 标题字号
     */
    public static final int share_sdk_panel_title_text_size = 2131165630;

}
