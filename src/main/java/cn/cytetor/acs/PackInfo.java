/*
 * Keeps device and app attributes in shared static fields and flattens them into one parameter
 * string via toParamString, so callers must set the fields before calling it or those values come
 * out empty.
 */
package cn.cytetor.acs;

import androidx.annotation.Keep;

public class PackInfo {

    @Keep
    public static final String RELEASE_URL_INTL = "https://support-global.example";
    @Keep
    public static final String RELEASE_URL_VIDMATE = "https://support-player.example";
    @Keep
    public static final String RELEASE_URL_CN = "https://support-domestic.example";



    /**
     * As a non-final static, defaultUrl can be reassigned at runtime, for example to one of the
     * other release URLs.
     */
    public static String defaultUrl = RELEASE_URL_INTL;
    public static String platform = "android";
    /**
     * These start as empty strings rather than null, so toParamString emits the key with nothing
     * after it until they are set, while a null assigned later would append the text "null".
     */
    public static String appVersion = "";
    public static String bundleId = "";
    public static String fid = "";
    public static String sourceId = "";
    public static String channel = "";
    public static String product = "";
    public static String language = "";
    public static String buildType = "";
    public static String deviceModel = "";
    public static String osVersion = "";
    public static String userId = "";

    /**
     * Appends key=value pairs in a fixed order, separated by backticks, with values inserted
     * unescaped; with the defaults the result begins "pfr=android`pve=`pbi=`" and ends
     * "put=`psd=0.5".
     */
    public static String toParamString() {
        StringBuilder builder = new StringBuilder();
        builder.append("pfr=");
        builder.append(platform);
        builder.append("`");
        builder.append("pve=");
        builder.append(appVersion);
        builder.append("`");
        builder.append("pbi=");
        builder.append(bundleId);
        builder.append("`");
        builder.append("pfi=");
        builder.append(fid);
        builder.append("`");
        builder.append("pse=");
        builder.append(sourceId);
        builder.append("`");
        builder.append("pch=");
        builder.append(channel);
        builder.append("`");
        builder.append("ppr=");
        builder.append(product);
        builder.append("`");
        builder.append("pla=");
        builder.append(language);
        builder.append("`");
        builder.append("pbt=");
        builder.append(buildType);
        builder.append("`");
        builder.append("pbm=");
        builder.append(deviceModel);
        builder.append("`");
        builder.append("psv=");
        builder.append(osVersion);
        builder.append("`");
        builder.append("put=");
        builder.append(userId);
        builder.append("`");
        // The last pair is a fixed literal with no backtick after it, so the string never ends
        // with a separator.
        builder.append("psd=");
        builder.append("0.5");
        return builder.toString();
    }
}
