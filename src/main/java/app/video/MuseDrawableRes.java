/*
 * Copies drawable resource IDs from the generated R class into constants in this package, one
 * R.drawable ID per field. The first block covers player visuals: the pause, thumb and resume
 * icons, seekbar layers, loading drawables, and the gesture-control icons and hint background. The
 * fullscreen enter and exit icons come next, followed by notification backgrounds.
 */
package app.video;

import com.garrovan.id.R;

public final class MuseDrawableRes {

    public static final int icon_video_pause = R.drawable.icon_video_pause;
    public static final int icon_video_thumb = R.drawable.icon_video_thumb;
    /**
     * Drawables for the background, progress and secondary-progress layers of a seekbar.
     */
    public static final int player_seekbar_background = R.drawable.player_seekbar_background;
    public static final int player_seekbar_progress = R.drawable.player_seekbar_progress;
    public static final int player_seekbar_secondary = R.drawable.player_seekbar_secondary;
    public static final int muse_loading_drawable = R.drawable.muse_loading_drawable;
    public static final int muse_video_loading = R.drawable.muse_video_loading;
    /**
     * Brightness and volume icons for the gesture-control hint, plus the hint's background.
     */
    public static final int muse_gesture_control_brightness_icon = R.drawable.muse_gesture_control_brightness_icon;
    public static final int muse_gesture_control_volume_icon = R.drawable.muse_gesture_control_volume_icon;
    public static final int gesture_control_hint_background = R.drawable.gesture_control_hint_background;
    public static final int video_resume_icon = R.drawable.video_resume_icon;

    /**
     * Paired icons for switching into and out of fullscreen.
     */
    public static final int enter_fullscreen_icon = R.drawable.enter_fullscreen_icon;
    public static final int exit_fullscreen_icon = R.drawable.exit_fullscreen_icon;

    /**
     * Notification action and panel backgrounds in normal, low and pressed variants, plus icon,
     * template icon and tile backgrounds.
     */
    public static final int notification_action_background = R.drawable.notification_action_background;
    public static final int notification_bg = R.drawable.notification_bg;
    public static final int notification_bg_low = R.drawable.notification_bg_low;
    public static final int notification_bg_low_normal = R.drawable.notification_bg_low_normal;
    public static final int notification_bg_low_pressed = R.drawable.notification_bg_low_pressed;
    public static final int notification_bg_normal = R.drawable.notification_bg_normal;
    public static final int notification_bg_normal_pressed = R.drawable.notification_bg_normal_pressed;
    public static final int notification_icon_background = R.drawable.notification_icon_background;
    public static final int notification_template_icon_bg = R.drawable.notification_template_icon_bg;
    public static final int notification_template_icon_low_bg = R.drawable.notification_template_icon_low_bg;
    public static final int notification_tile_bg = R.drawable.notification_tile_bg;
    public static final int notify_panel_notification_icon_bg = R.drawable.notify_panel_notification_icon_bg;

}
