/*
 * Declares one method through which callers obtain an app key string.
 */
package app.credential;

public interface AppKeyProvider {
    String getAppkey();
}
