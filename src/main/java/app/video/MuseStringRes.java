/*
 * Copies the string resource IDs for the no-network tip, the error tip's action and info text, and
 * the notification overflow text from R.
 */
package app.video;

import com.garrovan.id.R;

public final class MuseStringRes {
    public static final int muse_no_network_tips = R.string.muse_no_network_tips;
    public static final int muse_video_vps_error_tips_action = R.string.muse_video_vps_error_tips_action;
    public static final int muse_video_vps_error_tips_info = R.string.muse_video_vps_error_tips_info;
    public static final int status_bar_notification_info_overflow = R.string.status_bar_notification_info_overflow;
}
