/*
 * Shares a ShareEntity directly to one target app, named by package and class, without showing a
 * picker. share() runs doShare, which takes one of three paths: it hands the entity to a media
 * download delegate when only a stream URL is present, passes it to SystemUtil.generateShortLink,
 * or calls TargetCallback.onSuccess straight away. TargetCallback copies the entity into a
 * ShareContent, swaps in any short URL, picks a ShareSender and sends, while CallbackWrapper
 * relays the sender's outcome to the caller's ShareCallback tagged with the package and class.
 * CopyCallback is a listener that writes the link or text to the clipboard instead of sending.
 */
package app.share.panel;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.uc.base.share.ShareCallback;
import com.uc.base.share.ShareHelper;
import com.uc.base.share.bean.ErrorCode;
import com.uc.base.share.bean.ShareEntity;
import com.uc.base.share.extend.data.IShareMediaDownloadDelegate;
import com.uc.base.share.extend.data.ShareDataProcessorManager;

import app.share.ShareInterceptor;
import app.share.res.StringRes;
import app.share.api.ShareResult;
import app.share.item.ShareContent;
import app.share.sender.ShareDispatcher;
import app.share.sender.ShareSender;
import app.share.sender.ShareSenderFactory;
import app.share.media.MediaDownloadDelegate;
import app.share.panel.config.DownloadFileCallback;
import app.share.panel.config.ShareResultListener;
import app.util.SystemUtil;

public class DirectShare extends ShareBase {


    public final String packageName;
    public final String className;
    /**
     * Stays 0 for direct calls; PanelShare sets it to the picked item's event id before doShare,
     * and both inner listeners report it in their onShareEvent calls.
     */
    public int selectedIndex = 0;

    public DirectShare(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * PanelShare uses this constructor and passes null for the interceptor.
     */
    public DirectShare(String packageName, String className, ShareInterceptor shareInterceptor) {
        this.packageName = packageName;
        this.className = className;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void share(Context context, ShareEntity shareEntity, ShareCallback callback) {
        SystemUtil.checkIsActivity(context);

        doShare(context, shareEntity, callback);
        // Reported once doShare returns, whichever of its paths was taken.
        if (callback != null) {
            callback.onShareEvent(1, 0, packageName, className);
        }
    }

    /**
     * Public so PanelCallback can start a share without the event that share() fires.
     */
    public void doShare(Context context, ShareEntity entity, ShareCallback callback) {
        TargetCallback targetCallback = new TargetCallback(context, callback);
        //下载多媒体分享
        boolean needShareForMedia = TextUtils.isEmpty(entity.filePath) && !TextUtils.isEmpty(entity.streamUrl);
        // The media path is taken only when filePath is empty and streamUrl is set: a non-empty
        // filePath skips the download even if streamUrl is also present.
        if (needShareForMedia) {
            // A delegate registered with ShareDataProcessorManager takes precedence; the local
            // MediaDownloadDelegate is used only when none is registered.
            IShareMediaDownloadDelegate delegate = ShareDataProcessorManager.getInstance().getMediaDownloadDelegate();
            if (delegate == null) {
                delegate = new MediaDownloadDelegate(context);
            }
            DownloadFileCallback downloadCallback = new DownloadFileCallback(entity, targetCallback);
            delegate.onDownloadFile(entity, downloadCallback);
            // Returning here keeps the media path from also reaching the short-link step below.
            return;
        }

        //生成短链
        boolean isUseIntentShareText = SystemUtil.generateShortLink(entity, targetCallback);
        // When generateShortLink returns true, it was handed targetCallback and the send is left
        // to that; on false the send happens now with a null short URL, so the entity's own url is
        // kept.
        if (!isUseIntentShareText) {
            targetCallback.onSuccess(entity, null);
        }
    }

    /**
     * Inner, non-static class, so it reads the outer packageName, className and selectedIndex at
     * callback time.
     */
    public class TargetCallback implements ShareResultListener {

        public final Context context;
        public final ShareCallback callback;

        public TargetCallback(Context context, ShareCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onCancel(ShareEntity entity) {
            if (callback != null) {
                callback.onShareCancel(4, packageName, className);
            }
        }

        @Override
        public void onSuccess(ShareEntity entity, String shortUrl) {
            if (callback != null) {
                callback.onShareEvent(4, selectedIndex, packageName, className);
            }
            // Built before any branch so every outcome below, including early errors, reaches the
            // caller through the same wrapper.
            ShareResult shareResult = new CallbackWrapper(packageName, className, callback);
            ShareDispatcher shareDispatcher = new ShareDispatcher();
            ShareContent shareContent = buildContent(entity);
            //短链替换URL
            if (!TextUtils.isEmpty(shortUrl)) {
                shareContent.url = shortUrl;
            }
            if (context != null) {
                // With no target package, a fresh ShareSenderFactory is asked for a sender with
                // null package and class; otherwise the dispatcher's own factory is used with the
                // named target.
                if (TextUtils.isEmpty(packageName)) {
                    ShareSender sender = new ShareSenderFactory().createSender(context, null, null);
                    if (sender == null) {
                        // A null sender is reported as error 1001 with the message "Failed to
                        // createShareIntent." rather than thrown.
                        shareDispatcher.notifyError(shareResult, 1001, "Failed to createShareIntent.");
                    } else {
                        sender.send(shareContent, shareResult);
                    }
                } else {
                    ShareSender sender = shareDispatcher.senderFactory.createSender(context, packageName, className);
                    if (sender == null) {
                        shareDispatcher.notifyError(shareResult, 1001, "Failed to createShareIntent.");
                    } else {
                        sender.send(shareContent, shareResult);
                    }
                }
            } else {
                // A null context skips sender creation entirely and reports error 1000, "Invalid
                // parameters."
                shareDispatcher.notifyError(shareResult, 1000, "Invalid parameters.");
            }
            // Runs on every branch above, including the error branches and a null context.
            ShareHelper.onShareDispatched(context, packageName);
        }

        @Override
        public void onError(@ErrorCode int errorCode, ShareEntity entity) {
            if (callback != null) {
                // Forwards the listener's code with a null message, unlike
                // CallbackWrapper.onError, which passes the sender's message.
                callback.onShareFail(errorCode, packageName, className, null);
            }
        }
    }

    /**
     * Static adapter from the argument-free ShareResult callbacks to ShareCallback; it adds the
     * package and class that ShareResult does not carry.
     */
    public static class CallbackWrapper implements ShareResult {


        public String packageName;
        public String className;
        public ShareCallback callback;

        public CallbackWrapper(String packageName, String className, ShareCallback callback) {
            this.packageName = packageName;
            this.className = className;
            this.callback = callback;
        }

        @Override
        public void onCancel() {
            if (callback != null) {
                // Cancel from the sender is reported with code 3, while the listener's onCancel in
                // TargetCallback and CopyCallback uses 4.
                callback.onShareCancel(3, packageName, className);
            }
        }

        @Override
        public void onError(int err, String errorMsg) {
            if (callback != null) {
                callback.onShareFail(err, packageName, className, errorMsg);
            }
        }

        @Override
        public void onSuccess() {
            if (callback != null) {
                callback.onShareSuccess(packageName, className);
            }
        }
    }

    /**
     * Copies seven fields one to one; streamUrl is not carried over, and url may be overwritten
     * afterwards by a short URL.
     */
    public final ShareContent buildContent(ShareEntity entity) {
        ShareContent shareContent = new ShareContent();
        shareContent.type = entity.shareType;
        shareContent.url = entity.url;
        shareContent.filePath = entity.filePath;
        shareContent.text = entity.text;
        shareContent.title = entity.title;
        shareContent.summary = entity.summary;
        shareContent.styleType = entity.style;
        return shareContent;
    }

    /**
     * Same event and error reporting as TargetCallback, but on success it writes to the clipboard
     * instead of building a sender.
     */
    public class CopyCallback implements ShareResultListener {

        public final Context context;
        public final ShareCallback callback;

        public CopyCallback(Context context, ShareCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onCancel(ShareEntity entity) {
            if (callback != null) {
                callback.onShareCancel(4, packageName, className);
            }
        }

        @Override
        public void onSuccess(ShareEntity entity, String shortUrl) {
            if (callback != null) {
                callback.onShareEvent(4, selectedIndex, packageName, className);
            }
            ClipboardManager systemService = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (systemService != null) {
                // Fallback order is shortUrl, then entity.url, then entity.text: with shortUrl
                // null, url "" and text "hi", "hi" is copied.
                String result = shortUrl;
                if (TextUtils.isEmpty(shortUrl)) {
                    if (!TextUtils.isEmpty(entity.url)) {
                        result = entity.url;
                    } else {
                        result = entity.text;
                    }
                }
                // Any exception from setText or the toast is reported as failure 1004 carrying its
                // message, and onShareSuccess is then not called.
                try {
                    systemService.setText(result);
                    Toast copySuccess = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                    copySuccess.setText(StringRes.share_sdk_copy_success);
                    copySuccess.show();
                    if (callback != null) {
                        callback.onShareSuccess(packageName, className);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (callback != null) {
                        callback.onShareFail(1004, packageName, className, ex.getMessage());
                    }
                }
            } else {
                // A missing clipboard service goes through onError, so failure 1004 is reported
                // with a null message.
                onError(1004, entity);
            }
        }

        @Override
        public void onError(@ErrorCode int errorCode, ShareEntity entity) {
            if (callback != null) {
                callback.onShareFail(errorCode, packageName, className, null);
            }
        }
    }

}
