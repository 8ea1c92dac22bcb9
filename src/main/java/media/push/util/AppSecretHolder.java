package media.push.util;

/** The ACCS app secret given at registration. */
public final class AppSecretHolder {
    public static String appSecret;

    private AppSecretHolder() {
    }
}
