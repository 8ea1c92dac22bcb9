/*
 * Pairs a target app's package name with the sender class that ShareSenderFactory instantiates
 * when a share goes to that package.
 */
package app.share.sender;

/**
 * 应用信息
 *
 */
public class ShareAppInfo {
    /**
     * 包名
     */
    public String packageName;
    /**
     * 自定义sdk处理类, 如facebook
     */
    public Class senderClass;

    public ShareAppInfo(String type, String packageName, Class senderClass) {
        this.packageName = packageName;
        this.senderClass = senderClass;
    }
}
