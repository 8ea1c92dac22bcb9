/*
 * Builds the PendingIntents a push notification fires and the builder that makes it. Both intents
 * come from openIntent, which starts the app's launch activity with the message url as data and
 * the given extras; request codes come from the message id.
 */
package host.push.notify;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.push.api.NotificationBuilder;
import app.push.api.PushCallbackMarker;
import app.push.message.PushMsg;
import app.push.notification.PushNotificationBuilder;

/**
 * What a shown push opens and how its notification is built: a tap starts the app's launch
 * activity with the message's url as data and the push extras.
 */
public final class PushNotifyAdapter implements PushCallbackMarker {

    public PendingIntent createContentIntent(Context context, PushMsg msg, Bundle extras) {
        return PendingIntent.getActivity(context, requestCode(msg), openIntent(context, msg, extras),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * The +1 keeps this PendingIntent apart from the content one for the same message, since both
     * wrap equal intents and FLAG_UPDATE_CURRENT would otherwise make them one.
     */
    public PendingIntent createActionIntent(Context context, PushMsg msg, Bundle extras) {
        Intent intent = openIntent(context, msg, extras);
        return PendingIntent.getActivity(context, requestCode(msg) + 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public NotificationBuilder createBuilder(Context context) {
        return new PushNotificationBuilder(context);
    }

    private static Intent openIntent(Context context, PushMsg msg, Bundle extras) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch activity, a bare MAIN intent limited to this package is used.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        String url = msg.mNotificationData.get("url");
        // A missing or empty url leaves the intent without data.
        if (url != null && !url.isEmpty()) {
            intent.setData(Uri.parse(url));
        }
        intent.putExtras(extras);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private static int requestCode(PushMsg msg) {
        // Messages without an id share code 0, so two of them with equal intents map to one
        // PendingIntent whose extras the later call replaces.
        return msg.mMsgId != null ? msg.mMsgId.hashCode() : 0;
    }
}
