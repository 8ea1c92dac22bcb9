/*
 * Base for notification display. show checks a PushMsg's openWith, title and text against its
 * style and reports each reason for ignoring it. It then downloads the icon, poster and banner
 * that the style needs into the shared images holder and hands off to the subclass's doShow.
 * Because images is reset at the start of each call, it holds only the current message's data.
 */
package app.push.handler.show;

import android.content.Context;
import android.os.Build;

import app.push.api.ReceiptMarker;
import app.push.api.StatsReporter;
import app.push.message.PushMsg;
import app.push.report.PushReporter;
import app.util.BitmapStreamDecoder;
import app.util.IconDownloader;
import app.util.RomUtils;
import app.util.SystemUtil;

import java.util.List;

/**
 * 推送展示的基类，负责图片下载和基础信息
 * 
 */
public abstract class BaseShowHandler implements ReceiptMarker {
    public IconDownloader iconLoader;

    public NotifyParams images = new NotifyParams();

    public List<ShowCallback> showCallbacks;

    public PushReporter reporter;

    public BaseShowHandler(StatsReporter statSink) {
        reporter = new PushReporter(statSink);
    }

    /**
     * 展示回调
     * 
     */
    public interface ShowCallback {
        void onShown(Context context, PushMsg msg);
    }

    public boolean show(Context context, PushMsg msg) {
        images.icon = null;
        images.largeIcon = null;
        images.banner = null;
        images.needsAlert = null;
        images.message = null;
        images.message = msg;

        boolean needShow = false;
        String openWith = msg.mNotificationData.get("openWith"); // 检查数据合法性
        // openWith must parse to 1 or 2, with 0 as the default. Anything else reports ignore
        // reason 6 and returns false without loading images.
        int openWithVal = SystemUtil.parseIntOrDefault(openWith, 0);
        needShow = openWithVal == 1
                || openWithVal == 2;
        if (!needShow && reporter != null) {
            reporter.reportIgnored(msg, "6");
        }

        if (needShow) {
            String type = msg.mNotificationData.get("style");
            String title = msg.mNotificationData.get("title");
            String content = msg.mNotificationData.get("text");
            boolean emptyTitle = SystemUtil.isEmpty(title);
            // Reason 7 is reported for any empty title, even when the style below still allows
            // showing, such as style 5.
            if (emptyTitle && reporter != null) {
                reporter.reportIgnored(msg, "7");
            }
            // Style 5 shows whatever the title is, styles 7 and 8 need only a title, and every
            // other style needs both title and text, reporting reason 8 when the text is empty.
            if ("5".equals(type)) { // 无标题所以标题为空也适用
                needShow = true;
            } else if ("7".equals(type) || "8".equals(type)) { // 这两种只要求标题不为空
                needShow = !emptyTitle;
            } else {
                boolean emptyContent = SystemUtil.isEmpty(content);
                if (emptyContent && reporter != null) {
                    reporter.reportIgnored(msg, "8");
                }
                needShow = !emptyTitle && !emptyContent;
            }
        }
        if (needShow) {
            // 下载图片
            if (SystemUtil.hasImageUrl(msg)) {
                images.icon = getIconLoader().loadIcon(context,
                        msg.mNotificationData.get("icon"),
                        isForegroundStyle(context, msg));
                if ("3".equals(msg.mNotificationData.get("style"))) {
                    // The poster is loaded only for style 3, only on API level 11 or later, and
                    // never on devices detected as Xiaomi or MIUI.
                    boolean hasLargeIcon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
                    // 小米系统不加载大图
                    if (hasLargeIcon && !RomUtils.isXiaomi() && !"Xiaomi".equals(Build.MANUFACTURER)
                            && !RomUtils.isMiui()) {
                        images.largeIcon = getIconLoader().loadIcon(context,
                                msg.mNotificationData.get("poster"),
                                isForegroundStyle(context, msg));
                    }
                }
                String style = msg.mNotificationData.get("style");
                // Banner images from icon2 are loaded only for styles 7 and 8, the same styles
                // that required just a title.
                if ("8".equals(style) || "7".equals(style)) {
                    images.banner = getIconLoader().loadIcon(context,
                            msg.mNotificationData.get("icon2"),
                            isForegroundStyle(context, msg));
                }
            }
            // Once display is allowed, the result is whatever doShow returns; a rejected message
            // returns false.
            return doShow(context, msg);
        }
        return needShow;
    }

    /**
     * Created on first use and then reused, sharing this handler's reporter so image download
     * outcomes reach the same statistics sink.
     */
    public final IconDownloader getIconLoader() {
        if (iconLoader == null) {
            BitmapStreamDecoder decoder = new BitmapStreamDecoder();
            iconLoader = new IconDownloader(decoder, reporter);
        }
        return iconLoader;
    }

    /**
     * 子类的实际处理者做分发
     * 
     * @param context
     * @param msg
     */
    public abstract boolean doShow(Context context, PushMsg msg);

    /**
     * Style 5 always yields true; other styles defer to SystemUtil's network check. The flag is
     * passed to every loadIcon call in show.
     */
    public final boolean isForegroundStyle(Context context, PushMsg msg) {
        if ("5".equals(msg.mNotificationData.get("style"))) {
            return true;
        }
        return SystemUtil.isNetworkAllowedForIcon(context);
    }

}
