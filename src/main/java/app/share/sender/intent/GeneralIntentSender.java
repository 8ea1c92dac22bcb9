/*
 * Shares content by starting another app with an Intent. init stores the context, target package
 * and class, and send builds the intent and starts it through ShareActivityResultProxy.
 * ActivityResultHandler later maps the returned result onto the callback. buildExtras packs the
 * content into standard and custom extras, and attachFile adds the file as a stream Uri. Failures
 * to build or start the intent are reported through onError with code 1002 or 1003.
 */
package app.share.sender.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.uc.base.share.ShareActivityResultProxy;

import app.share.api.ShareResult;
import app.share.item.ShareContent;
import app.share.sender.ShareSender;
import app.share.panel.DirectShare;

import java.io.File;

/**
 * 通用发送器(使用Intent发送)
 *
 */
public class GeneralIntentSender implements ShareSender {
    // 包名
    public String appPackage;
    // 类名
    public String appClass;
    public Context context;

    /**
     * The combined text depends on styleType and on which of text and url are null. With styleType
     * 1 and url "u", text "t" gives "u t" and a null text gives "u " with a trailing space.
     * Otherwise both give "t u", url alone gives "u", text alone gives "t", and neither gives an
     * empty string. styleType 1 with an empty url falls through to the second branch.
     */
    public final Bundle buildExtras(ShareContent content) {
        Bundle extra = new Bundle();
        extra.putString(Intent.EXTRA_TITLE, content.title);

        StringBuilder sb = new StringBuilder();
        if (content.styleType == 1 && !TextUtils.isEmpty(content.url)) {
            sb.append(content.url);
            sb.append(" ");
            if (content.text != null) {
                sb.append(content.text);
            }

        } else {
            if (content.text == null && content.url != null) {
                sb.append(content.url);
            } else if (content.text != null && content.url != null) {
                sb.append(content.text);
                sb.append(" ");
                sb.append(content.url);

            } else if (content.text != null) {
                sb.append(content.text);
            }
        }

        extra.putString(Intent.EXTRA_TEXT, sb.toString());
        extra.putString(Intent.EXTRA_SUBJECT, content.title);

        // The combined text is copied into sms_body and content. url is stored even when it is
        // null.
        extra.putString("sms_body", extra.getString(Intent.EXTRA_TEXT));
        extra.putString("title", content.title);
        extra.putString("content", extra.getString(Intent.EXTRA_TEXT));
        extra.putString("url", content.url);
        if (content.summary != null) {
            extra.putString("summary", content.summary);
        }

        // A file path adds the isUCM flag and the raw path. The stream Uri itself is added
        // separately by attachFile.
        if (content.filePath != null) {
            extra.putBoolean("isUCM", true);
            extra.putString("file", content.filePath);
        }

        return extra;
    }

    @Override
    public boolean send(final ShareContent content, final ShareResult callback) {
        // init must run before send. Otherwise a RuntimeException is thrown instead of an error
        // being reported through the callback.
        if (context == null) {
            throw new RuntimeException("You must call GeneralIntentSender.init() first !");
        }

        Intent intent = null;
        try {
            // The email package gets ACTION_SENDTO with a mailto: Uri, so appClass is not used on
            // this path.
            if ("com.android.email".equals(appPackage)) {
                intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtras(buildExtras(content));
                // An exception from FileProvider in attachFile is reported through the callback.
                attachFile(context, intent, content.filePath);
            } else {
                intent = createIntent(context, appPackage, appClass, content);
                // A null or empty package means there is no fixed target, so the intent is wrapped
                // in the system chooser.
                if (TextUtils.isEmpty(appPackage)) {
                    //  分享更多
                    intent = Intent.createChooser(intent, "Share More");
                }
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            if (callback == null) {
                return true;
            }
            ((DirectShare.CallbackWrapper) callback).onError(1003, "Exception to start intent(" + appPackage + ").");
            return true;
        }

        // 分享开始
        new StringBuilder().append("startShareIntent startActivityForResult callback:")
                .append(callback)
                .append(" mimeType:")
                .append(intent.getType())
                .append(" packageName:")
                .append(intent.getPackage())
                .append(" ComponentName:")
                .append(intent.getComponent() != null ? intent.getComponent().toShortString() : "")
                .toString();
        try {
            // The context must be an Activity; a ClassCastException from any other context is
            // caught by the generic handler below and reported as 1003. ActivityResultHandler
            // checks this same request code, 59998.
            ShareActivityResultProxy.getInstance().startActivityForResult((Activity) context, 59998, intent, new ActivityResultHandler(this, callback), false);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (callback == null) {
                return true;
            }
            ((DirectShare.CallbackWrapper) callback).onError(1002, "Exception to start intent(" + intent.getPackage() + ").");
        } catch (Exception e) {
            e.printStackTrace();
            if (callback == null) {
                return true;
            }
            ((DirectShare.CallbackWrapper) callback).onError(1003, "Exception to start intent(" + intent.getPackage() + ").");
        }
        // Every path returns true; failures are reported only through onError.
        return true;
    }

    @Override
    public void init(Context context, String appPackage, String appClass) {
        this.context = context;
        this.appPackage = appPackage;
        this.appClass = appClass;
    }

    public Intent createIntent(Context context, String packageName, String className, ShareContent content) {
        // The MIME type comes straight from content.type. A class name makes the intent explicit;
        // otherwise setPackage limits it to that app's activities.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(content.type);

        // packageName可以为空，表示分享更多，不需要处理进行
        if (!TextUtils.isEmpty(packageName)) {
            if (!TextUtils.isEmpty(className)) {
                intent.setClassName(packageName, className);
            } else {
                intent.setPackage(packageName);
            }
        }

        intent.putExtras(buildExtras(content));
        attachFile(context, intent, content.filePath);

        return intent;
    }

    public final void attachFile(Context context, Intent intent, String filePath) {
        // A null or empty path adds no stream.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }

        Uri u;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            u = Uri.fromFile(new File(filePath));
        } else {
            u = FileProvider.getUriForFile(context, context.getPackageName() + ".usharefileprovider", new File(filePath));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(Intent.EXTRA_STREAM, u);
    }
}
