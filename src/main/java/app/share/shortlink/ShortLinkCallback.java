/*
 * Receives the shortened link, or null when none could be produced.
 */
package app.share.shortlink;

public interface ShortLinkCallback {
    public void onSuccess(String shortLink);
}
