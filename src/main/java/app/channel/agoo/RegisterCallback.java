package app.channel.agoo;

/** Result of an Agoo registration: the device token, or an error code and message. */
public interface RegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
