/*
 * Copies color resource IDs from the generated R class into constants in this package, so code
 * here can use them without importing R. Each field holds one R.color ID, not a color value;
 * getting the actual color needs a Resources lookup. The set mixes the muse_ player colors, such
 * as black, white, transparent, progress and video background, with notification and material text
 * and ripple colors.
 */
package app.video;

import com.garrovan.id.R;

public final class MuseColorRes {
    public static final int muse_black = R.color.muse_black;
    public static final int muse_white = R.color.muse_white;
    public static final int muse_transparent = R.color.muse_transparent;
    public static final int muse_default_progress = R.color.muse_default_progress;
    public static final int muse_default_progress_background = R.color.muse_default_progress_background;

    public static final int muse_video_bg_black = R.color.muse_video_bg_black;
    public static final int muse_yellow = R.color.muse_yellow;
    public static final int muse_default_75_black = R.color.muse_default_75_black;
    /**
     * Notification and material colors come from the same resource package as the muse_ ones
     * above.
     */
    public static final int notification_action_color_filter = R.color.notification_action_color_filter;
    public static final int notification_icon_bg_color = R.color.notification_icon_bg_color;
    public static final int primary_text_default_material_dark = R.color.primary_text_default_material_dark;
    public static final int ripple_material_light = R.color.ripple_material_light;
    public static final int secondary_text_default_material_dark = R.color.secondary_text_default_material_dark;
    public static final int secondary_text_default_material_light = R.color.secondary_text_default_material_light;

}
