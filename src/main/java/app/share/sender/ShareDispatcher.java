/*
 * Holds one sender factory and forwards share failures to the listener carried inside a
 * DirectShare.CallbackWrapper.
 */
package app.share.sender;

import app.share.api.ShareResult;
import app.share.panel.DirectShare;

public class ShareDispatcher {
    public final ShareSenderFactory senderFactory;

    public ShareDispatcher() {
        senderFactory = new ShareSenderFactory();
    }


    /**
     * 分享失败
     *
     * @param shareCallback 分享回调
     * @param errorCode     错误码
     * @param msg           错误内容
     */
    public final void notifyError(ShareResult shareCallback, int errorCode, String msg) {
        String errorMsg = "分享失败，参数不合法 errCode:" + errorCode + " errMsg:" + msg;
        if (shareCallback != null) {
            // The cast requires any non-null callback passed here to be a
            // DirectShare.CallbackWrapper; any other ShareResult throws ClassCastException.
            DirectShare.CallbackWrapper callback = (DirectShare.CallbackWrapper) shareCallback;
            if (callback.callback != null) {
                // The listener receives the wrapper's own package and class names along with the
                // raw message.
                callback.callback.onShareFail(errorCode, callback.packageName, callback.className, msg);
            }
        }
    }
}
