package app.config;

/** The server environment the app talks to; current is the one in use. */
public enum ServerEnv {
    RELEASE;

    public static ServerEnv current = RELEASE;
}
