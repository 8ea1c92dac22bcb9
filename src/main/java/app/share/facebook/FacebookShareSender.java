/*
 * Shares content into a Facebook app and turns its reply into cancel, success or error callbacks.
 * init must run first. send then builds either a Facebook platform intent, for plain text when an
 * app ID is configured, or a generic intent, and starts it through ShareActivityResultProxy with
 * request code 59999. The protocol version taken from the ProtocolVersionCache decides whether
 * arguments travel in bridge bundles or as flat legacy extras. The same cache check on the version
 * in the reply decides how handleResultIntent reads it. Replies not recognised as Facebook replies
 * fall back to the activity result code.
 */
package app.share.facebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.uc.base.share.ShareActivityResultProxy;

import app.share.api.ShareResult;
import app.share.item.ShareContent;
import app.share.panel.DirectShare;
import app.share.sender.ShareSender;
import app.share.sender.intent.GeneralIntentSender;

import java.io.File;
import java.util.Iterator;
import java.util.UUID;

/**
 * Facebook分享，兼容新版（bridge参数）以及老版本协议的分享
 *
 */
public class FacebookShareSender implements ShareSender {
    //Facebook各客户端支持的协议版本缓存
    public ProtocolVersionCache cache;
    //调用者Activity
    public Context context;
    //分享的facebook包名
    public String packageName;
    //facebook appkey
    public String appKey;

    /**
     * Replaces the cache on every call; building a ProtocolVersionCache loads cached versions from
     * preferences and may schedule a background refresh.
     */
    @Override
    public void init(Context context, String packageName, String appKey) {
        this.cache = new ProtocolVersionCache(context);
        this.context = context;
        this.packageName = packageName;
        this.appKey = appKey;
    }


    @Override
    public boolean send(final ShareContent content, final ShareResult result) {
        //必须调用过init
        if (context == null || packageName == null) {
            throw new RuntimeException("You must call FacebookIntentSender.init() first !");
        }

        //分享的Intent
        Intent shareIntent;
        // Only plain-text shares use the Facebook protocol, and only when the app ID resource is
        // non-empty; everything else goes through the generic intent builder.
        if ("text/plain".equals(content.type) && ProtocolVersionCache.isAppIdConfigured(context)) {
            shareIntent = createFacebookIntent(cache, packageName, content);
        } else {
            try {
                shareIntent = new GeneralIntentSender().createIntent(context, packageName, appKey, content);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                if (result != null) {
                    ((DirectShare.CallbackWrapper) result).onError(1003, "Exception to start intent(" + packageName + ").");
                }
                // The builder failure is reported through onError 1003, and send still returns
                // true, as it does on every path.
                return true;
            }
            // FLAG_ACTIVITY_NEW_TASK is cleared on the generic intent so its result comes back.
            // Other flags set by the builder are kept.
            shareIntent.setFlags(shareIntent.getFlags() & ~Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        //调试信息，构建后未输出
        String startInfo = "startShareIntent startActivityForResult callback:" + result
                + " mimeType:" + shareIntent.getType() + " packageName:" + shareIntent.getPackage()
                + " ComponentName:" + (shareIntent.getComponent() != null ? shareIntent.getComponent().toShortString() : "");

        try {
            // context must be an Activity. Otherwise the ClassCastException lands in the generic
            // catch below and is reported as 1003. result must be a DirectShare.CallbackWrapper for every
            // callback cast here.
            ShareActivityResultProxy.getInstance().startActivityForResult((Activity) context, 59999, shareIntent, new ShareActivityResultProxy.OnActivityResultListener() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                    // The listener acts only for its own request code and only when a callback was
                    // supplied; with a null result the reply is dropped.
                    if (requestCode == 59999 && result != null) {
                        //调试信息，构建后未输出
                        String resultInfo = " onActivityResult resultCode:" + resultCode;
                        // A reply carrying a Facebook call ID is fully handled there; otherwise
                        // the result code alone decides, so any code other than RESULT_CANCELED
                        // counts as success.
                        if (handleResultIntent(intent, result)) {
                            return;
                        }
                        if (resultCode == Activity.RESULT_CANCELED) {
                            ((DirectShare.CallbackWrapper) result).onCancel();
                        } else {
                            ((DirectShare.CallbackWrapper) result).onSuccess();
                        }
                    }
                }
            }, false);
            // send() always returns true, even on failure. Failures reach the caller only through
            // onError (1002 for a missing activity, 1003 for any other start error).
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (result != null) {
                ((DirectShare.CallbackWrapper) result).onError(1002, "Exception to start intent(" + shareIntent.getPackage() + ").");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                ((DirectShare.CallbackWrapper) result).onError(1003, "Exception to start intent(" + shareIntent.getPackage() + ").");
            }
        }
        return true;
    }

    /**
     * 创建facebook分享用的Intent
     */
    private Intent createFacebookIntent(ProtocolVersionCache cache, String packageName, ShareContent content) {
        Intent shareIntent = new Intent();

        // Make sure the requested protocol version is supported on this device.
        // 从高到低遍历已安装客户端的版本，找到20130618时取不超过20170417的最高版本，否则使用20140701
        Iterator<Integer> iterator = cache.versionsByPackage.get(packageName).descendingIterator();
        int latestAvailable = -1;
        int protocolVersion = -1;
        // Worked example: installed {20121101, 20130618, 20160327} iterates 20160327 and then
        // 20130618, giving min(20160327, 20170417) = 20160327. An empty set, or any set without
        // 20130618, leaves -1 and falls back to 20140701.
        while (iterator.hasNext()) {
            int version = iterator.next();
            // The set is walked in descending order, so the first element fixes latestAvailable.
            latestAvailable = Math.max(latestAvailable, version);
            if (version < 20130618) {
                break;
            }
            if (version == 20130618) {
                protocolVersion = Math.min(latestAvailable, 20170417);
                break;
            }
        }
        if (protocolVersion == -1) {
            protocolVersion = 20140701;
        }

        // The explicit package and the platform action target only the chosen Facebook app. The
        // app ID is read from the static field filled by isAppIdConfigured, which send has already
        // called.
        shareIntent.setAction("com.facebook.platform.PLATFORM_ACTIVITY")
                .setPackage(packageName)
                .addCategory(Intent.CATEGORY_DEFAULT);
        shareIntent.putExtra("com.facebook.platform.protocol.PROTOCOL_VERSION",
                protocolVersion);
        shareIntent.putExtra("com.facebook.platform.protocol.PROTOCOL_ACTION",
                "com.facebook.platform.action.request.FEED_DIALOG");
        shareIntent.putExtra("com.facebook.platform.extra.APPLICATION_ID", ProtocolVersionCache.facebookAppId);

        // handleResultIntent later requires this call ID in the reply; a reply without it is not
        // treated as a Facebook reply.
        String callId = UUID.randomUUID().toString();
        Bundle parameters = null;
        // Listed versions at or above 20140701 use the bridge format. The call ID goes in
        // BRIDGE_ARGS as action_id, and the share fields go in a METHOD_ARGS bundle, which is sent
        // empty when there is no URL. The default 20140701 takes this branch; a chosen 20130618
        // takes the legacy one.
        if (cache.isSupportedVersion(protocolVersion)) {
            if (!TextUtils.isEmpty(content.url)) {
                parameters = new Bundle();
                parameters.putString("LINK", content.url);
                parameters.putBoolean("DATA_FAILURES_FATAL", false);
                if (!TextUtils.isEmpty(content.text)) {
                    parameters.putString("QUOTE", content.text);
                }
                parameters.putString("MESSENGER_LINK", content.url);
                parameters.putString("TARGET_DISPLAY", content.url);
            }

            if (parameters == null) {
                parameters = new Bundle();
            }
            Bundle bridgeArguments = new Bundle();
            bridgeArguments.putString("action_id", callId);

            shareIntent.putExtra("com.facebook.platform.protocol.BRIDGE_ARGS", bridgeArguments);
            shareIntent.putExtra("com.facebook.platform.protocol.METHOD_ARGS", parameters);
        } else {
            // Legacy branch: without a URL only the call ID is sent. With a URL, the share fields
            // become flat extras with prefixed keys, and IMAGE is always put, possibly as an empty
            // string.
            if (!TextUtils.isEmpty(content.url)) {
                parameters = new Bundle();
                parameters.putString("com.facebook.platform.extra.LINK", content.url);
                parameters.putBoolean("com.facebook.platform.extra.DATA_FAILURES_FATAL", false);
                if (!TextUtils.isEmpty(content.title)) {
                    parameters.putString("com.facebook.platform.extra.TITLE", content.title);
                }
                if (!TextUtils.isEmpty(content.text)) {
                    parameters.putString("com.facebook.platform.extra.DESCRIPTION", content.text);
                }

                String image = "";
                if ("image/*".equals(content.type) && !TextUtils.isEmpty(content.filePath)) {
                    image = Uri.fromFile(new File(content.filePath)).toString();
                }
                parameters.putString("com.facebook.platform.extra.IMAGE", image);
            }
            shareIntent.putExtra("com.facebook.platform.protocol.CALL_ID", callId);
            if (parameters != null) {
                // putExtras copies the legacy keys straight onto the intent, beside the protocol
                // extras set above.
                shareIntent.putExtras(parameters);
            }
        }

        return shareIntent;
    }

    /**
     * Returns true only when it has invoked a callback itself. Checks run in order: null intent,
     * missing call ID, error bundle, then result bundle. A false return at any step leaves the
     * decision to the caller's result code. result must be a non-null DirectShare.CallbackWrapper.
     */
    public final boolean handleResultIntent(Intent data, ShareResult result) {
        if (data == null) {
            return false;
        }

        String callId = getCallId(data);
        if (callId == null) {
            return false;
        }

        Bundle error = getError(data);
        if (error != null) {
            // Bridge replies use the short keys and legacy replies the prefixed status keys;
            // reading one and then the other covers both formats.
            String errorType = error.getString("error_type");
            if (errorType == null) {
                errorType = error.getString("com.facebook.platform.status.ERROR_TYPE");
            }

            String errorDescription = error.getString("error_description");
            if (errorDescription == null) {
                errorDescription = error.getString("com.facebook.platform.status.ERROR_DESCRIPTION");
            }

            // Only the UserCanceled type counts as cancel. Any other error becomes onError 1005
            // with the description, which may be null.
            if (errorType != null && errorType.equalsIgnoreCase("UserCanceled")) {
                ((DirectShare.CallbackWrapper) result).onCancel();
            } else {
                ((DirectShare.CallbackWrapper) result).onError(1005, errorDescription);
            }
            return true;
        }

        Bundle results = getResults(data);
        if (results == null) {
            return false;
        }

        // Uses the bridge key completionGesture when present, else the legacy key. A missing
        // gesture or post means success, cancel means cancel, and any other value becomes error
        // 1005 with no message.
        String gesture = results.getString(!results.containsKey("completionGesture")
                ? "com.facebook.platform.extra.COMPLETION_GESTURE" : "completionGesture");
        if (gesture == null || "post".equalsIgnoreCase(gesture)) {
            ((DirectShare.CallbackWrapper) result).onSuccess();
        } else if ("cancel".equalsIgnoreCase(gesture)) {
            ((DirectShare.CallbackWrapper) result).onCancel();
        } else {
            ((DirectShare.CallbackWrapper) result).onError(1005, null);
        }
        return true;
    }

    /**
     * A missing extra yields 0, which isSupportedVersion rejects, so such replies are read in the
     * legacy format.
     */
    public final int getProtocolVersion(Intent data) {
        return data.getIntExtra("com.facebook.platform.protocol.PROTOCOL_VERSION", 0);
    }


    /**
     * Looks for the call ID where the matching request format put it: action_id inside BRIDGE_ARGS
     * for bridge versions, the CALL_ID extra otherwise.
     */
    private String getCallId(Intent data) {
        int protocolVersion = getProtocolVersion(data);
        if (cache.isSupportedVersion(protocolVersion)) {
            Bundle bridgeArgs = data.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS");
            return bridgeArgs != null ? bridgeArgs.getString("action_id") : null;
        }
        return data.getStringExtra("com.facebook.platform.protocol.CALL_ID");
    }

    /**
     * For bridge replies the error is the nested error bundle. For legacy replies the whole extras
     * bundle serves as the error once an ERROR_TYPE extra exists, so handleResultIntent reads the
     * prefixed keys from it.
     */
    private Bundle getError(Intent data) {
        Bundle bridgeArgs = getBridgeArgs(data);
        if (bridgeArgs != null) {
            if (bridgeArgs.containsKey("error")) {
                return bridgeArgs.getBundle("error");
            } else {
                return null;
            }
        } else {
            if (data.hasExtra("com.facebook.platform.status.ERROR_TYPE")) {
                return data.getExtras();
            } else {
                return null;
            }
        }
    }

    /**
     * Bridge replies keep their results in RESULT_ARGS, which gives null when absent. Legacy
     * replies use all extras, so any legacy reply with extras counts as having results.
     */
    private Bundle getResults(Intent data) {
        int protocolVersion = getProtocolVersion(data);
        Bundle dataExtras = data.getExtras();
        return cache.isSupportedVersion(protocolVersion) && dataExtras != null
                ? dataExtras.getBundle("com.facebook.platform.protocol.RESULT_ARGS")
                : dataExtras;
    }

    /**
     * Returns null for versions that fail isSupportedVersion, even if a BRIDGE_ARGS extra is
     * present.
     */
    public final Bundle getBridgeArgs(Intent data) {
        int protocolVersion = getProtocolVersion(data);
        if (!cache.isSupportedVersion(protocolVersion)) {
            return null;
        }
        return data.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS");
    }

}
