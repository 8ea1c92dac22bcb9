/*
 * Coordinates attribution as a process-wide singleton reached through Holder.INSTANCE, owning the
 * settings cache, the attribution data store and the referrer and AppsFlyer helpers. startTrack
 * posts a task that fetches a token and then, depending on the age of a stored timestamp, calls
 * fetchAttribution or runs the active handler. fetchAttribution branches on a settings flag. With
 * the flag off, it gathers the APK channel, the Play referrer and the advertising ID, then
 * schedules a delayed config activation. With the flag on, it reports the stored result to the
 * listener and runs the DAU handler. getAttrResult builds that result from settings.
 */
package app.attr.tracking;

import android.os.Handler;
import android.os.Message;

import com.ucun.attr.sdk.AttrTracker;

import java.util.HashMap;
import java.util.Map;

import app.util.ApplicationContext;
import app.attr.core.CacheStore;
import app.attr.core.ServiceHelper;
import app.attr.core.TaskScheduler;
import h.v.a.a.core.ActiveHandler;
import h.v.a.a.core.AttributionManager;
import h.v.a.a.core.DauHandler;
import h.v.a.a.core.StateHolder;
import app.util2.AppUtils;
import h.g.util.TextUtil;

public class AttrManager {
	public CacheStore settings = new CacheStore();
	public AttributionManager dataStore = new AttributionManager();
	public GooglePlayReferrer referrer;
	public AppsFlyerManager appsFlyer;
	public ServiceHelper serviceHelper;

	public static class Holder {
		/**
		 * JVM class initialization creates the instance once, on first access to Holder.
		 */
		public static final AttrManager INSTANCE = new AttrManager();
	}

	/**
	 * Creates the referrer lazily, so listeners can be added before startReferrer runs; both
	 * methods share the same instance.
	 */
	public void addReferrerListener(AttrTracker.GPInstallRefererStateListener listener) {
		if (referrer == null) {
			referrer = new GooglePlayReferrer();
		}
		referrer.listeners.add(listener);
	}

	public void fetchAttribution() {
		// false leads to gathering inputs and scheduling activation; true leads to finishing with
		// the stored result.
		boolean result = settings.isFlagThree();
		if (!result) {
			AppUtils.logInfo("Attr-1.3.6", "fetch activated...", new Object[0]);

			dataStore.logEvent("TRACK", "Track to fetch attr info", "info",
					false);

			try {
				ApkChannelReader channelReader = new ApkChannelReader();
				// readChannel returns null when the APK path is missing or unreadable, so
				// apkAttrInfo may be null.
				dataStore.data.pubInfo.apkAttrInfo = channelReader
						.readChannel(ApplicationContext.get());

				// startReferrer is posted to the main looper, so the receiver registration and
				// client connection happen there while this method goes on.
				new Handler(ApplicationContext.get().getMainLooper())
						.post(new Runnable() {
							public void run() {
								AttrManager.this.startReferrer();
							}
						});

				boolean advertisingEnable = settings.getBoolean(
						"adcbd4f6c3fd866c6f2a1dd0c6b21206", true);
				// The setting defaults to true when absent; the lookup blocks until the Play
				// services binder answers, and it stores null on failure.
				if (advertisingEnable) {
					dataStore.data.deviceInfo.adid = new AdvertisingIdClient()
							.getAdvertisingId(ApplicationContext.get());
				}
			} catch (Exception ee) {
				// An exception in any of these steps is logged, and the delayed activation below
				// is still scheduled.
				AppUtils.logWarn("Attr-1.3.6", "", ee);
			}

			// Delay in milliseconds, 10000 when the setting is missing.
			long firstActivatePeriod = settings.getLong(
					"35572e2b320ac948dba387fe81994e27", 10000L);
			dataStore.logEvent("FIRST_ACTIVATE_AFTER_SECONDS",
					"First Activate after " + firstActivatePeriod + "ms", "info",
					false);

			TaskScheduler scheduler = TaskScheduler.Holder.INSTANCE;
			Runnable configTask = new Runnable() {
				public void run() {
					AttrManager.this.dataStore.stateHolder.getConfigHandler().activate(2, 2);
				}
			};
			// With no worker handler, nothing is scheduled; the message carries what 100 so it can
			// be matched by that code in the handler's queue.
			if (scheduler.workerHandler != null) {
				Message message = Message.obtain(scheduler.workerHandler, configTask);
				message.what = 100;
				scheduler.workerHandler.sendMessageDelayed(message, firstActivatePeriod);
			}
		} else {
			dataStore.logEvent("STOP_TRACK_HAS_RESULT",
					"Stop track for has result", "info", true);

			// When no listener is set, only the DAU handler runs.
			AttrTracker.OnAttrListener listener = dataStore.stateHolder.getConfigHandler().listener;
			if (listener != null) {
				StringBuilder b = TextUtil.newBuilder("Attr finish for having result. result: ")
						.append(getAttrResult());
				listener.onAttrFinish(b.toString());
			}

			StateHolder holder = dataStore.stateHolder;
			// Created once per holder and reused on later calls.
			if (holder.dauHandler == null) {
				holder.dauHandler = new DauHandler(holder.reportData);
			}

			holder.dauHandler.execute();
		}
	}

	public Map<String, String> getAttrResult() {
		// Returns null unless flag three is set; missing values become empty strings, and a stored
		// value that is not a String throws ClassCastException.
		HashMap<String, String> result = new HashMap<String, String>(3);

		if (settings.isFlagThree()) {
			Object pub = settings.values.get(
					"9aba7127268ef2f384fdc95498c7bb1a");
			String pubValue = pub != null ? (String) pub : "";
			result.put("pub", pubValue);

			Object subpub = settings.values.get(
					"62dfa805efe356cf3373efe51c6c09fb");
			String subpubValue = subpub != null ? (String) subpub : "";
			result.put("subpub", subpubValue);

			Object attrType = settings.values.get(
					"9db0d717edb12b7f5964378c2fc0082c");
			String attrTypeValue = attrType != null ? (String) attrType : "";
			result.put("attr_type", attrTypeValue);

			return result;
		}

		return null;
	}

	public void startTrack() {
		AppUtils.logInfo("Attr-1.3.6", "startTrack", new Object[0]);
		TaskScheduler.Holder.INSTANCE.postOrQueue(new Runnable() {
			public void run() {
				AttrManager.this.dataStore.logEvent(
						"GET_UMIDTOKEN_START", "Get umidToken start", "info",
						false);

				AppUtils.fetchUmidToken();

				long lastTime = settings.getLong(
						"74513117d926646aa8fe3bffb7583f2e", 0L);
				// 1800000 ms is 30 minutes. With the default lastTime of 0, the difference is the
				// full epoch time, so a first run always takes the config path.
				if (System.currentTimeMillis() - lastTime < 1800000L) {
					StringBuilder b = TextUtil.newBuilder("Start track within 30 min. attrResult: ")
							.append(getAttrResult());
					dataStore.logEvent("START_TRACK_WITHIN_THRESHOLD",
							b.toString(), "info", false);

					fetchAttribution();
				} else {
					AppUtils.logInfo("Attr-1.3.6", "get switch first...", new Object[0]);
					dataStore.logEvent("GET_CONFIG_MORE_THAN_10_MIN",
							"Get config after check 30min interval", "info", false);

					StateHolder holder = AttrManager.this.dataStore.stateHolder;
					// Created lazily once per holder and reused on later runs.
					if (holder.activeHandler == null) {
						holder.activeHandler = new ActiveHandler(holder.reportData);
					}

					holder.activeHandler.execute();
				}
			}
		}, 0L);
	}

	/**
	 * Shares the lazily created referrer with addReferrerListener, so listeners added earlier are
	 * kept.
	 */
	public void startReferrer() {
		if (this.referrer == null) {
			this.referrer = new GooglePlayReferrer();
		}

		this.referrer.start(ApplicationContext.get());
	}
}
