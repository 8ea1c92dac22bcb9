/*
 * Connects Firebase Cloud Messaging callbacks to the push channel. Incoming messages become a
 * ChannelMessage whose body comes from the data "body" entry or, failing that, the notification
 * body. That message goes to ChannelDispatcher.messageListener. Refreshed tokens are stored in the
 * "push_channel_setting_model" preferences and sent to the host through messageSender. A reported
 * flag is cleared on each new token and set once the host acknowledges it. reportRegistration
 * resends the stored token while that flag is still false, and messageSender must be assigned
 * before either path runs.
 */
package push.channel.receiver;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.uc.com.pushchannel.core.ChannelMessage;

import com.google.firebase.messaging.RemoteMessage;

import app.util.SystemUtil;

import common.settings.SettingsUtil;

import push.channel.callback.MessageSender;
import push.channel.dispatch.ChannelDispatcher;
import push.channel.storage.PreferenceSettings;

public class PushMessageHandler {

    public static PushMessageHandler instance = new PushMessageHandler();

    public MessageSender messageSender;

    /**
     * Called when message is received.
     * 
     * @param remoteMessage
     *            Object representing the message received from GCM. Not null.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
        ChannelMessage msg = null;

        String fromText = "From: " + remoteMessage.getFrom();

        // Check if message contains a payload.
        if (remoteMessage.getData().size() > 0) {
            String payloadText = "Message data payload: " + remoteMessage.getData();
        }

        // The data "body" entry wins; the notification body is used only when that is empty, so
        // body may end up null or empty.
        String body = remoteMessage.getData().get("body");
        if (SystemUtil.isEmpty(body)) {
            // Check if message contains a notification payload.
            if (remoteMessage.getNotification() != null) {
                body = remoteMessage.getNotification().getBody();
                String bodyText = "Message Notification Body: " + body;
            }
        }

        msg = ChannelMessage.forChannel("gcm").message;
        msg.msgBody = body;
        String messageId = msg.tbMsgId;

        ChannelDispatcher.messageListener.onMessage(msg);
    }

    /**
     * Called if InstanceID token is updated. Note that this is called
     * when the InstanceID token is initially generated.
     */
    public void onTokenRefreshed(String registrationId) {
        String tokenText = "Refreshed token: " + registrationId;

        String oldId = ((PreferenceSettings) SettingsUtil.getSettings(SystemUtil.appContext, "push_channel_setting_model"))
                .preferences.getString("94c8aa2452bccd82ee129b46f7c4be79", "");
        // An unchanged non-empty token returns early: no new timestamp, no flag reset and no send.
        // An empty token always goes through.
        if (SystemUtil.isNotEmpty(registrationId) && registrationId.equals(oldId)) {
            return;
        }

        // The Bundle carries this time, while the stored "registeredTime" comes from a second
        // clock read.
        long registerTime = System.currentTimeMillis();
        SettingsUtil.addLong(SystemUtil.appContext, "registeredTime", System.currentTimeMillis());
        // Clearing the flag before sending means a failed or unanswered send leaves it false, so
        // reportRegistration will retry.
        SettingsUtil.addBoolean(SystemUtil.appContext, "24d2ae1b1f294fd24c9af42cbf802622", false);

        PreferenceSettings tm = (PreferenceSettings) SettingsUtil.getSettings(SystemUtil.appContext, "push_channel_setting_model");
        SharedPreferences.Editor editor = tm.preferences.edit();
        editor.putString("94c8aa2452bccd82ee129b46f7c4be79", registrationId);
        editor.apply();

        // Send the new token to the host.
        Bundle bntent = new Bundle();
        bntent.putString("registrationId",registrationId);
        bntent.putLong("registeredTime", registerTime);
        // Only success sets the flag; onError leaves it false for a later reportRegistration.
        messageSender.send("gcm", "action_send_registration", bntent,
                new MessageSender.ResultCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        SettingsUtil.addBoolean(SystemUtil.appContext, "24d2ae1b1f294fd24c9af42cbf802622", true);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {

                    }
                });
    }

    /**
     * Does nothing once the flag is true. Otherwise it resends the stored token, which is an empty
     * string if none is stored, along with the stored registration time.
     */
    public void reportRegistration(final Context context) {
        boolean reported = ((PreferenceSettings) SettingsUtil.getSettings(context, "push_channel_setting_model"))
                .preferences.getBoolean("24d2ae1b1f294fd24c9af42cbf802622", false);
        if (reported) {
            return;
        }

        String regId = ((PreferenceSettings) SettingsUtil.getSettings(context, "push_channel_setting_model"))
                .preferences.getString("94c8aa2452bccd82ee129b46f7c4be79", "");
        long registerTime = SettingsUtil.getLong(SystemUtil.appContext, "registeredTime");

        Bundle data = new Bundle();
        data.putString("registrationId",regId);
        data.putLong("registeredTime", registerTime);
        messageSender.send("gcm", "action_send_registration", data,
                new RegistrationCallback(PushMessageHandler.this));
    }
}
