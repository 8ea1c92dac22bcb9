/*
 * Holds an app key with a name and an enabled flag; getAppkey returns the key whatever the flag's
 * value.
 */
package app.credential;

public class FlaggedAppKey implements AppKeyProvider {
    public boolean enabled = false;
    public String appkey = null;
    public String name = null;

    public FlaggedAppKey(String appkey, String name, boolean enabled) {
        this.appkey = appkey;
        this.name = name;
        this.enabled = enabled;
    }

    @Override
    public String getAppkey() {
        return appkey;
    }
}
