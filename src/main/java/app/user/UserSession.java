package app.user;

/** The id of the signed-in user, kept by AccountManager; "" when nobody is signed in. */
public final class UserSession {
    public static volatile String userId = "";

    private UserSession() {
    }

    public static String getUserId() {
        return userId;
    }

    public static String currentUserId() {
        return userId;
    }
}
