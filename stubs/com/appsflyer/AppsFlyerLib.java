// Stand-in for the AppsFlyer SDK entry point (com.appsflyer:af-android-sdk 4.8.x, not served): no attribution service is reached.
package com.appsflyer;

import android.content.Context;

public final class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private String devKey;
    private AppsFlyerConversionListener listener;
    private boolean collectImei = true;
    private boolean collectAndroidId = true;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        return this;
    }

    public void setCollectIMEI(boolean collect) {
        collectImei = collect;
    }

    public void setCollectAndroidID(boolean collect) {
        collectAndroidId = collect;
    }

    /** With no attribution service to ask, the install conversion is reported as failed. */
    public void startTracking(Context context) {
        if (listener == null) {
            return;
        }
        listener.onInstallConversionFailure(devKey == null ? "not initialized" : "attribution service unavailable");
    }
}
