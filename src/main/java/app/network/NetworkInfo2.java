/*
 * Plain holder for a network type and its extra info text.
 */
package app.network;

public final class NetworkInfo2 {
    public String extraInfo;
    public String networkType;

    public final String getExtraInfo() {
        return extraInfo;
    }
}
