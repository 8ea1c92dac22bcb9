package app.channel.agoo;

/** The lock shared by Agoo registration and alias changes (MediaPushUtils.registerAccs/setAlias). */
public final class AgooRegister {
    private AgooRegister() {
    }
}
