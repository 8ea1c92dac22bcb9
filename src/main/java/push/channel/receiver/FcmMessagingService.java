package push.channel.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** The FCM entry point: messages and new tokens go to PushMessageHandler. */
public class FcmMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushMessageHandler.instance.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        PushMessageHandler.instance.onTokenRefreshed(token);
    }
}
