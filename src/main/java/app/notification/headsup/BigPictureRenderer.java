/*
 * Compact style that sets params.largeIcon as the big picture. It only does so when that icon
 * exists and DeviceInfo.getDeviceType() returns 5; otherwise it returns false and leaves the
 * builder untouched.
 */
package app.notification.headsup;

import android.content.Context;

import app.push.api.NotificationBuilder;
import app.push.handler.show.NotifyParams;
import app.device.DeviceInfo;

public class BigPictureRenderer extends BaseContentRenderer {
    @Override
    public boolean buildCompact(Context context,
                                NotifyParams params, NotificationBuilder builder) {
        if (params.largeIcon == null || DeviceInfo.getDeviceType() != 5) {
            return false;
        }
        builder.setBigPicture(params.largeIcon);
        return true;
    }
}
