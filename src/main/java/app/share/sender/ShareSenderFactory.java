/*
 * Chooses and builds the ShareSender for a target package. The static table maps known packages to
 * dedicated sender classes, and any other package gets GeneralIntentSender. The new sender is
 * initialised with the context, package and class before it is returned.
 */
package app.share.sender;

import android.content.Context;

import app.share.sender.intent.GeneralIntentSender;
import app.share.facebook.FacebookShareSender;

public class ShareSenderFactory {

    public static ShareAppInfo[] apps;

    static {
        apps = new ShareAppInfo[]{
                new ShareAppInfo("facebook", "com.facebook.katana", FacebookShareSender.class),
                new ShareAppInfo("facebookwa", "com.facebook.wakizashi", FacebookShareSender.class),
        };
    }


    public ShareSender createSender(Context context, String packageName, String className) {
        // 根据包名取出对应的分享类型
        ShareAppInfo appInfo = null;
        if ((null != packageName) && (packageName.length() != 0)) {
            // The loop does not stop at a match, so if package names repeat, the last matching
            // entry wins. A null or empty package name skips the lookup entirely.
            for (int i = 0; i < apps.length; i++) {
                ShareAppInfo temInfo = apps[i];
                if (temInfo.packageName.equals(packageName)) {
                    appInfo = temInfo;
                }
            }
        }

        Class senderClass;
        if (appInfo == null) {
            senderClass = GeneralIntentSender.class;
        } else {
            senderClass = appInfo.senderClass;
        }

        // 创建实例
        Object instance = null;
        try {
            // newInstance needs an accessible no-argument constructor. If it fails, the exception
            // is only printed, init is skipped and null is returned.
            instance = senderClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ShareSender sender = (ShareSender) instance;

        if (sender != null) {
            sender.init(context, packageName, className);
        }

        return sender;
    }
}
