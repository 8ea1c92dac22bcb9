package push.channel.receiver;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/** The FCM entry point: messages and new tokens go to PushMessageHandler, which reports tokens to the host. */
public class FcmMessagingService extends FirebaseMessagingService {
    @Override
    public void onCreate() {
        super.onCreate();
        if (PushMessageHandler.instance.messageSender == null) {
            PushMessageHandler.instance.messageSender = new TokenUploader(this);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        PushMessageHandler.instance.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(String token) {
        PushMessageHandler.instance.onTokenRefreshed(token);
    }
}
