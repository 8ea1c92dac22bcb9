/*
 * Copies dimension resource IDs from the generated R class into constants in this package, one
 * R.dimen ID per field. Each field holds an ID, not a size; getting pixels needs a Resources
 * lookup such as getDimensionPixelSize. The fields fall into groups: player controls and loading,
 * the gesture-control hint, progress bar and title, notification layout, and compat button
 * metrics. Renaming or removing a resource breaks the matching field at build time, because each
 * field reads R directly.
 */
package app.video;

import com.garrovan.id.R;

public final class MuseDimenRes {
    /**
     * Sizes for the loading indicator, the play action and play buttons with extra touch padding,
     * and the play-tips button's margin, corner radius and text size.
     */
    public static final int muse_loading_size = R.dimen.muse_loading_size;
    public static final int muse_play_action_button_height = R.dimen.muse_play_action_button_height;
    public static final int muse_play_action_button_width = R.dimen.muse_play_action_button_width;
    public static final int muse_play_button_padding_for_clicking = R.dimen.muse_play_button_padding_for_clicking;
    public static final int muse_play_button_size = R.dimen.muse_play_button_size;
    public static final int muse_play_tips_button_margin = R.dimen.muse_play_tips_button_margin;
    public static final int muse_play_tips_button_round_radius = R.dimen.muse_play_tips_button_round_radius;
    public static final int muse_play_tips_button_text_size = R.dimen.muse_play_tips_button_text_size;
    /**
     * Bottom bar time text size and padding, toast padding and the fullscreen button size.
     */
    public static final int muse_player_bottom_bar_time_size = R.dimen.muse_player_bottom_bar_time_size;
    public static final int muse_player_bottom_time_padding = R.dimen.muse_player_bottom_time_padding;
    public static final int muse_toast_padding = R.dimen.muse_toast_padding;
    public static final int muse_video_fullscreen_button_size = R.dimen.muse_video_fullscreen_button_size;

    /**
     * Layout of the gesture-control hint: horizontal and vertical padding around it, icon size and
     * right margin, and text size.
     */
    public static final int muse_video_gesture_control_hint_horizontal_padding = R.dimen.muse_video_gesture_control_hint_horizontal_padding;
    public static final int muse_video_gesture_control_hint_icon_right_margin = R.dimen.muse_video_gesture_control_hint_icon_right_margin;
    public static final int muse_video_gesture_control_hint_icon_size = R.dimen.muse_video_gesture_control_hint_icon_size;
    public static final int muse_video_gesture_control_hint_text_size = R.dimen.muse_video_gesture_control_hint_text_size;
    public static final int muse_video_gesture_control_hint_vertical_padding = R.dimen.muse_video_gesture_control_hint_vertical_padding;

    /**
     * Progress bar height, seekbar padding and thumb size, then the video title's line spacing,
     * padding and text size.
     */
    public static final int muse_video_progress_bar_height = R.dimen.muse_video_progress_bar_height;
    public static final int muse_video_seekbar_padding = R.dimen.muse_video_seekbar_padding;
    public static final int muse_video_seekbar_thumb_size = R.dimen.muse_video_seekbar_thumb_size;
    public static final int muse_video_title_line_spacing = R.dimen.muse_video_title_line_spacing;
    public static final int muse_video_title_text_padding = R.dimen.muse_video_title_text_padding;
    public static final int muse_video_title_text_size = R.dimen.muse_video_title_text_size;

    /**
     * Notification template dimensions: action icon and text sizes, large and small icon sizes,
     * margins, paddings and top padding for normal and large text.
     */
    public static final int notification_action_icon_size = R.dimen.notification_action_icon_size;
    public static final int notification_action_text_size = R.dimen.notification_action_text_size;
    public static final int notification_big_circle_margin = R.dimen.notification_big_circle_margin;
    public static final int notification_content_margin_start = R.dimen.notification_content_margin_start;
    public static final int notification_large_icon_height = R.dimen.notification_large_icon_height;
    public static final int notification_large_icon_width = R.dimen.notification_large_icon_width;
    public static final int notification_main_column_padding_top = R.dimen.notification_main_column_padding_top;
    public static final int notification_media_narrow_margin = R.dimen.notification_media_narrow_margin;
    public static final int notification_right_icon_size = R.dimen.notification_right_icon_size;
    public static final int notification_right_side_padding_top = R.dimen.notification_right_side_padding_top;
    /**
     * Split over two lines only because of its length; it reads R the same way as its neighbors.
     */
    public static final int notification_small_icon_background_padding =
        R.dimen.notification_small_icon_background_padding;
    public static final int notification_small_icon_size_as_large = R.dimen.notification_small_icon_size_as_large;
    public static final int notification_subtext_size = R.dimen.notification_subtext_size;
    public static final int notification_top_pad = R.dimen.notification_top_pad;
    public static final int notification_top_pad_large_text = R.dimen.notification_top_pad_large_text;
    /**
     * Compat button insets and paddings in both directions, and the corner radius for controls.
     */
    public static final int compat_button_inset_horizontal_material = R.dimen.compat_button_inset_horizontal_material;
    public static final int compat_button_inset_vertical_material = R.dimen.compat_button_inset_vertical_material;
    public static final int compat_button_padding_horizontal_material = R.dimen.compat_button_padding_horizontal_material;
    public static final int compat_button_padding_vertical_material = R.dimen.compat_button_padding_vertical_material;
    public static final int compat_control_corner_material = R.dimen.compat_control_corner_material;
}
