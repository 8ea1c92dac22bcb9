package app.channel.accs.config;

/** ACCS channel settings chosen at registration: security type (2 with an app secret) and auth code. */
public final class AccsSettings {
    public static int securityType;
    public static String authCode;

    private AccsSettings() {
    }
}
