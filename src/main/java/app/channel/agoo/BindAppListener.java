/*
 * Receives the ACCS bindApp result of a registration. On 200 it marks the app's package as bound
 * in the shared AgooBindCache, creating that cache first when none exists, then gives the callback
 * the Agoo device token; any other code reaches the callback as a failure, with the code as text.
 */
package app.channel.agoo;

import android.content.Context;

import com.taobao.accs.IACCSManager;
import com.taobao.accs.IAppReceiver;

import app.channel.agoo.device.AgooBindCache;

/** Ends registerAccs: 200 marks the app bound and hands the device token to the callback. */
public final class BindAppListener implements IAppReceiver {
    private final Context appContext;
    private final Context context;
    private final RegisterCallback callback;
    private final String appKey;
    private final String userInfo;
    private final IACCSManager accs;

    public BindAppListener(Context appContext, Context context, RegisterCallback callback, String appKey,
                           String userInfo, IACCSManager accs) {
        this.appContext = appContext;
        this.context = context;
        this.callback = callback;
        this.appKey = appKey;
        this.userInfo = userInfo;
        this.accs = accs;
    }

    @Override
    public void onBindApp(int errorCode) {
        if (errorCode == 200) {
            if (AgooBindCache.mAgooBindCache == null) {
                // The constructor stores itself in AgooBindCache.mAgooBindCache, so the new object
                // need not be kept here; its preferences are opened through the app context.
                new AgooBindCache(appContext);
            }
            AgooBindCache.mAgooBindCache.setAppBound(context.getPackageName());
            // With a null callback the bind is still recorded, only not reported.
            if (callback != null) {
                callback.onSuccess(org.android.agoo.common.Config.getDeviceToken(context));
            }
        } else if (callback != null) {
            callback.onFailure(String.valueOf(errorCode), "bindApp failed");
        }
    }
}
