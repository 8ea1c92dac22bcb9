/*
 * Runs a push message through an ordered list of show handlers while holding a partial wake lock,
 * and stops at the first handler that reports the message shown. It forwards show events to a
 * single downstream callback. Separately, it can preload a message's icons when the message has an
 * image URL and the network is allowed for icons.
 */
package app.push.handler.show;

import android.content.Context;
import android.os.PowerManager;

import app.push.api.ReceiptMarker;
import app.push.message.PushMsg;
import app.util.IconDownloader;
import app.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class PushDispatcher implements BaseShowHandler.ShowCallback {
    public IconDownloader dispatcher;
    /**
     * Each entry is cast to BaseShowHandler in dispatch, so only such handlers may be added; list
     * order is try order.
     */
    public List<ReceiptMarker> handlers = new ArrayList(3);
    public BaseShowHandler.ShowCallback next;

    public PushDispatcher(IconDownloader iconDownloader) {
        this.dispatcher = iconDownloader;
    }

    public void dispatch(Context context, PushMsg msg) {
        try {
            // A lock is created and acquired only when none is stored yet.
            if (SystemUtil.wakeLock == null) {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // A new lock is made only when none is stored in SystemUtil.wakeLock.
                SystemUtil.wakeLock = powerManager == null ? null : powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PushNotificationWakeLock");
                PowerManager.WakeLock wakeLock = SystemUtil.wakeLock;
                if (wakeLock != null) {
                    try {
                        wakeLock.acquire();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The finally block calls SystemUtil.releaseWakeLock on every exit, including the
            // early return and any exception from a handler.
            for (ReceiptMarker handler : this.handlers) {
                // True ends dispatch, so later handlers never see the message.
                if (((BaseShowHandler) handler).show(context, msg)) {
                    return;
                }
            }
        } finally {
            SystemUtil.releaseWakeLock();
        }
    }

    public void dispatchIfAllowed(Context context, PushMsg msg) {
        if (SystemUtil.hasImageUrl(msg) && SystemUtil.isNetworkAllowedForIcon(context)) {
            this.dispatcher.preloadIcons(context, msg);
        }
    }

    @Override // app.push.handler.show.BaseShowHandler.ShowCallback
    public void onShown(Context context, PushMsg msg) {
        BaseShowHandler.ShowCallback showCallback = this.next;
        if (showCallback != null) {
            showCallback.onShown(context, msg);
        }
    }
}
