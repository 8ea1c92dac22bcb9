/*
 * Holds an app key and a token in public, mutable fields; getAppkey returns only the key.
 */
package app.credential;

public class BasicAppKey implements AppKeyProvider {
    public String appkey = null;
    public String token;

    public BasicAppKey(String appkey, String token) {
        this.appkey = appkey;
        this.token = token;
    }

    @Override
    public String getAppkey() {
        return appkey;
    }
}
