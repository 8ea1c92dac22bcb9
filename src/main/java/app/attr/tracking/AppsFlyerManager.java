/*
 * Bridges AppsFlyer conversion callbacks into the shared attribution manager, then forwards each
 * callback to an optional outside listener. init registers internalListener with the AppsFlyer
 * SDK, turns off IMEI and Android ID collection, logs a start event and starts tracking. When
 * conversion data arrives, the internal listener stores it as JSON both on the attribution record
 * and in settings. Success and failure both share the activated flag, so the sync task is posted
 * only once. The outside listener is called last, after this internal handling.
 */
package app.attr.tracking;

import android.app.Application;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.Map;

import org.json.JSONObject;

import app.attr.core.TaskScheduler;
import h.v.a.a.core.AttributionManager;
import h.v.a.a.core.SyncTask;
import app.util2.AppUtils;

public class AppsFlyerManager {
	/**
	 * Created in the constructor, so it exists before init passes it to the SDK.
	 */
	public AppsFlyerConversionListener internalListener;
	/**
	 * Assigned by init; while it is null, callbacks are handled internally only.
	 */
	public AppsFlyerConversionListener conversionListener;

	public AppsFlyerManager() {
		this.internalListener = new AppsFlyerConversionListener() {
			public void onAppOpenAttribution(Map<String, String> data) {
				AppUtils.logInfo("Attr-1.3.6",
						String.format("onAppOpenAttribution map: %s", data),
						new Object[0]);
				// The field is read when the callback fires, so the listener from the latest
				// successful init is the one notified.
				AppsFlyerConversionListener extnal = AppsFlyerManager.this.conversionListener;
				if (extnal != null) {
					extnal.onAppOpenAttribution(data);
				}
			}

			public void onAttributionFailure(String error) {
				AppUtils.logInfo("Attr-1.3.6", String.format(
						"onAttributionFailure reason: %s", error),
						new Object[0]);

				AppsFlyerConversionListener extnal = AppsFlyerManager.this.conversionListener;
				if (extnal != null) {
					extnal.onAttributionFailure(error);
				}
			}

			public void onInstallConversionDataLoaded(Map<String, String> data) {
				try {
					if (data != null) {
						// JSONObject(Map) makes one member per map entry; the same string goes to
						// the record and to settings, and any exception here is swallowed so the
						// sync and forwarding below still run.
						JSONObject json = new JSONObject(data);
						AttrManager.Holder.INSTANCE.dataStore.data.pubInfo.afAttrInfo = json
								.toString();
						AttrManager.Holder.INSTANCE.settings.put(
								"3cc7a099dc80c4ca0f8cd84c7bad2c2b",
								json.toString());
						AppUtils.logInfo("Attr-1.3.6", data.toString(),
								new Object[0]);

						AttrManager.Holder.INSTANCE.dataStore.logEvent(
								"AF_SUCCESS", "Af success: " + data, "info",
								false);
					}
				} catch (Exception ignored) {
				}

				AppUtils.logInfo("Attr-1.3.6", String.format(
						"onInstallConversionDataLoaded: %s", data),
						new Object[0]);

				AttributionManager dataStore = AttrManager.Holder.INSTANCE.dataStore;
				// activated is shared with the failure path: whichever outcome arrives first posts
				// one SyncTask with no delay. For example, a failure followed by a success yields
				// a single sync, because the success sees activated already true.
				if (!dataStore.activated) {
					dataStore.activated = true;
					TaskScheduler.Holder.INSTANCE.postOrQueue(
							new SyncTask(dataStore), 0L);
				}

				AppsFlyerConversionListener extnal = AppsFlyerManager.this.conversionListener;
				if (extnal != null) {
					extnal.onInstallConversionDataLoaded(data);
				}
			}

			public void onInstallConversionFailure(String error) {
				AppUtils.logWarn("Attr-1.3.6", String.format(
						"onInstallConversionFailure reason: %s", error),
						new Object[0]);

				// The failure reason is kept under a fixed key before the sync is posted.
				AttrManager.Holder.INSTANCE.dataStore.saveValue(
						"AF_CONVERSION_FAIL", error);

				AttributionManager dataStore = AttrManager.Holder.INSTANCE.dataStore;
				if (!dataStore.activated) {
					dataStore.activated = true;
					TaskScheduler.Holder.INSTANCE.postOrQueue(
							new SyncTask(dataStore), 0L);
				}

				AppsFlyerConversionListener extnal = AppsFlyerManager.this.conversionListener;
				if (extnal != null)
					extnal.onInstallConversionFailure(error);
			}
		};
	}

	public void init(Application context, String afKey,
			AppsFlyerConversionListener listener) {
		// A null or empty key returns before the listener is stored, so a listener set by an
		// earlier init stays in place and the SDK is not started.
		if (TextUtils.isEmpty(afKey)) {
			AppUtils.logWarn("Attr-1.3.6", "AppsFlyer key is empty.",
					new Object[0]);
			return;
		}

		this.conversionListener = listener;
		// Any Throwable from the SDK is swallowed; the listener has already been stored by then.
		try {
			AppsFlyerLib.getInstance().init(afKey, this.internalListener,
					context.getApplicationContext());
			AppsFlyerLib.getInstance().setCollectIMEI(false);
			AppsFlyerLib.getInstance().setCollectAndroidID(false);

			// Logged before startTracking, so the event is recorded even if startTracking throws.
			AttrManager.Holder.INSTANCE.dataStore.logEvent("AF_STARTTRACKING",
					"AF start", "info", false);
			AppsFlyerLib.getInstance().startTracking(context);
		} catch (Throwable ignored) {
		}

	}
}
