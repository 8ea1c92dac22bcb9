/*
 * Copies view ID resources from the generated R class into constants in this package, one R.id
 * value per field. The muse_default_play_control_UI_ block names the parts of the default play
 * control: the control view, current and total time, fullscreen and play buttons, progress bar,
 * seekbar and title. The remaining IDs have generic names, used in notification templates and for
 * short names such as text and icon.
 */
package app.video;

import com.garrovan.id.R;

public final class MuseIdRes {

    public static final int muse_default_play_control_UI_control_view = R.id.muse_default_play_control_UI_control_view;
    public static final int muse_default_play_control_UI_current_time = R.id.muse_default_play_control_UI_current_time;
    public static final int muse_default_play_control_UI_fullscreen = R.id.muse_default_play_control_UI_fullscreen;
    public static final int muse_default_play_control_UI_play = R.id.muse_default_play_control_UI_play;
    public static final int muse_default_play_control_UI_progress_bar = R.id.muse_default_play_control_UI_progress_bar;
    public static final int muse_default_play_control_UI_seekbar = R.id.muse_default_play_control_UI_seekbar;
    public static final int muse_default_play_control_UI_total_time = R.id.muse_default_play_control_UI_total_time;
    public static final int muse_default_play_control_UI_video_title = R.id.muse_default_play_control_UI_video_title;

    /**
     * Notification template IDs: background, action image and text, action list, main column and
     * its container, text lines, time, title, icon group and right side.
     */
    public static final int notification_background = R.id.notification_background;
    public static final int action_image = R.id.action_image;
    public static final int action_text = R.id.action_text;
    public static final int actions = R.id.actions;
    public static final int notification_main_column = R.id.notification_main_column;
    public static final int notification_main_column_container = R.id.notification_main_column_container;
    public static final int text = R.id.text;
    public static final int text2 = R.id.text2;
    public static final int time = R.id.time;
    public static final int title = R.id.title;
    public static final int line3 = R.id.line3;
    public static final int line1 = R.id.line1;
    public static final int icon_group = R.id.icon_group;
    public static final int right_icon = R.id.right_icon;
    public static final int right_side = R.id.right_side;
    /**
     * normal, blocking, async and forever are plain ID names too; nothing in this class links them
     * to any behavior.
     */
    public static final int normal = R.id.normal;
    public static final int blocking = R.id.blocking;
    public static final int async = R.id.async;
    public static final int forever = R.id.forever;
    public static final int chronometer = R.id.chronometer;
    public static final int info = R.id.info;
    public static final int italic = R.id.italic;
    public static final int action_container = R.id.action_container;
    public static final int action_divider = R.id.action_divider;
    public static final int icon = R.id.icon;
}
