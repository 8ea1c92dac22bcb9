/*
 * Collects the Google Play install referrer along two paths: an Install Referrer library client
 * and an INSTALL_REFERRER broadcast receiver. start checks a settings flag, registers the receiver
 * if none is registered, and opens a client connection. The client's callback reads the referrer
 * on the scheduler's worker handler. The results land on the shared attribution record as
 * gpAttrInfo or oldGpAttrInfo. Whichever path stores a referrer first sets gpRetryExhausted under
 * this object's lock and posts one RetryTask. Client failures and disconnects save a marker value,
 * call retryGpFetch and notify the registered listeners.
 */
package app.attr.tracking;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ucun.attr.sdk.AttrTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import app.attr.core.TaskScheduler;
import h.v.a.a.core.AttributionManager;
import h.v.a.a.core.RetryTask;
import app.util2.AppUtils;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class GooglePlayReferrer {

    /**
     * Filled through AttrManager.addReferrerListener; only the client path notifies listeners,
     * while the broadcast path does not.
     */
    public List<AttrTracker.GPInstallRefererStateListener> listeners;
    /**
     * Non-null while registered; the receiver resets it to null after handling a matching
     * broadcast, which lets a later start register again.
     */
    public ReferrerReceiver receiver;

    public GooglePlayReferrer() {
        this.listeners = new ArrayList<>();
    }

    /**
     * Does nothing while the settings flag is off. Otherwise it registers the receiver if none is
     * registered and opens a referrer client connection on every call.
     */
    public synchronized void start(Context context) {
        // The flag is checked before the context, so a null context passes silently while the flag
        // is off.
        if (!AttrManager.Holder.INSTANCE.settings
                .isFlagOne()) {
            AppUtils
                    .logWarn("Attr-1.3.6", "switch: 'google play referer', off", new Object[0]);
            return;
        }
        if (context == null) {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // One receiver per process; it unregisters itself once it has handled a broadcast.
        if (this.receiver == null) {
            this.receiver = new ReferrerReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.vending.INSTALL_REFERRER");
            // Only senders that hold INSTALL_PACKAGES can reach the receiver, and registering on
            // the application context ties it to the process rather than to the caller.
            context.getApplicationContext().registerReceiver(this.receiver, filter,
                    Manifest.permission.INSTALL_PACKAGES, null);
        }

        // A new client is built on every call.
        InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(
                context /** A {@link Context}, used to connect to GooglePlay **/
        ).build();

        // If the client already reports ready, the method returns without connecting or logging.
        if (referrerClient.isReady()) {
            return;
        }

        try {
            // The callback keeps the client so the fetch task can read from it and close it.
            referrerClient.startConnection(new ReferrerStateCallback(referrerClient));
            AttrManager.Holder.INSTANCE.dataStore
                    .logEvent("GP_CONNECTION_START", "GP connection start", "info",
                            false);
        } catch (Throwable e) {
            AttrManager.Holder.INSTANCE.dataStore.logEvent("CONNECT_GP_INSTALL_REFERER_FAIL",
                    e.toString(), "info", false);
            // When the connection fails to start, the failure is logged and a retry is requested,
            // but listeners are not notified.
            AttrManager.Holder.INSTANCE.dataStore.retryGpFetch();
        }
    }

    public class ReferrerStateCallback implements InstallReferrerStateListener {

        /**
         * Kept so the OK path can query the referrer and end the connection.
         */
        public InstallReferrerClient client;

        public ReferrerStateCallback(InstallReferrerClient referrerClient) {
            this.client = referrerClient;
        }

        public void onInstallReferrerSetupFinished(int responseCode) {
            switch (responseCode) {
                case InstallReferrerClient.InstallReferrerResponse.OK:
                    AppUtils.logInfo("Attr-1.3.6", "GoogleReferer status: OK", new Object[0]);

                    // The read happens in a task on the scheduler's worker handler, not inside
                    // this callback.
                    TaskScheduler scheduler = TaskScheduler.Holder.INSTANCE;
                    Runnable fetchTask = new Runnable() {
                        public void run() {
                            try {
                                ReferrerDetails details = ReferrerStateCallback.this.client
                                        .getInstallReferrer();
                                String installReferrer = details.getInstallReferrer();
                                // Caps the stored referrer at 2048 characters, so a 3000-character
                                // value keeps only its first 2048; null passes through unchanged.
                                if ((installReferrer != null)
                                        && (installReferrer.length() > 2048)) {
                                    installReferrer = installReferrer.substring(0, 2048);
                                }
                                AppUtils.logInfo("Attr-1.3.6",
                                        "installReferer: " + installReferrer, new Object[0]);

                                AttrManager.Holder.INSTANCE.dataStore.data.pubInfo.gpAttrInfo =
                                        installReferrer;

                                AttributionManager dataStore = AttrManager.Holder.INSTANCE
                                        .dataStore;
                                // The lock on this GooglePlayReferrer is shared with
                                // ReferrerReceiver, so only the first path to store a referrer
                                // posts RetryTask. For example, if the broadcast arrives first it
                                // posts the task, and a later client fetch stores gpAttrInfo but
                                // posts nothing.
                                synchronized (GooglePlayReferrer.this) {
                                    if (!dataStore.gpRetryExhausted) {
                                        dataStore.gpRetryExhausted = true;
                                        TaskScheduler.Holder.INSTANCE.postOrQueue(new RetryTask(dataStore),
                                                0L);
                                    }
                                }

                                // Listeners hear ok only after the referrer has been stored. An
                                // exception skips them, is logged and requests a GP fetch retry.
                                for (AttrTracker.GPInstallRefererStateListener l : GooglePlayReferrer.this.listeners) {
                                    l.ok(responseCode, details);
                                }
                            } catch (Exception e) {
                                AttrManager.Holder.INSTANCE.dataStore.logEvent(
                                        "CONNECT_GP_INSTALL_REFERER_FAIL", e.toString(), "info",
                                        false);
                                AttrManager.Holder.INSTANCE.dataStore.retryGpFetch();
                            } finally {
                                // Ending the connection in finally closes it after a success, a
                                // listener failure or a fetch failure.
                                ReferrerStateCallback.this.client.endConnection();
                            }
                        }
                    };
                    // With no worker handler, the OK result is dropped and no fetch or listener
                    // call happens.
                    if (scheduler.workerHandler != null) {
                        scheduler.workerHandler.postDelayed(fetchTask, 0L);
                    }
                    break;
                // FEATURE_NOT_SUPPORTED and SERVICE_UNAVAILABLE follow one pattern: store a marker
                // whose key equals its value, request a retry, then pass the code to each
                // listener. With no default case, any other response code does nothing.
                case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                    AttrManager.Holder.INSTANCE.dataStore
                            .saveValue("GP_REFERER_FEATURE_NOT_SUPPORTED",
                                    "GP_REFERER_FEATURE_NOT_SUPPORTED");

                    AttrManager.Holder.INSTANCE.dataStore.retryGpFetch();
                    for (AttrTracker.GPInstallRefererStateListener ll : GooglePlayReferrer.this.listeners) {
                        ll.error(responseCode);
                    }
                    break;
                case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                    AttrManager.Holder.INSTANCE.dataStore
                            .saveValue("GP_REFERER_SERVICE_UNAVAILABLE",
                                    "GP_REFERER_SERVICE_UNAVAILABLE");

                    AttrManager.Holder.INSTANCE.dataStore.retryGpFetch();
                    for (AttrTracker.GPInstallRefererStateListener ll : GooglePlayReferrer.this.listeners) {
                        ll.error(responseCode);
                    }
                    break;
            }
        }


        /**
         * Stores a marker, requests a retry and tells each listener; the client is not ended here.
         */
        public void onInstallReferrerServiceDisconnected() {
            AttrManager.Holder.INSTANCE.dataStore
                    .saveValue("GP_REFERER_SERVICE_DISCONNECTED",
                            "GP_REFERER_SERVICE_DISCONNECTED");
            AttrManager.Holder.INSTANCE.dataStore.retryGpFetch();
            for (AttrTracker.GPInstallRefererStateListener l : GooglePlayReferrer.this.listeners) {
                l.disconnect();
            }
        }
    }

    public class ReferrerReceiver extends BroadcastReceiver {
        public ReferrerReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored and the receiver stays registered.
            if (intent != null) {
                AppUtils
                        .logInfo("Attr-1.3.6", "GooglePlayRefererReceiver.onReceive: " + intent
                                .getAction() + " packageName: " + AppUtils.getPackageName(),
                                new Object[0]);
                // Only broadcasts whose explicit package equals this app's are handled; an intent
                // with no package gives null here, so equals is false and it is ignored.
                if (AppUtils.getPackageName().equals(intent.getPackage())) {
                    // Unregistering happens before the extras are read, so even a matching
                    // broadcast without extras ends the registration.
                    context.getApplicationContext().unregisterReceiver(this);
                    GooglePlayReferrer.this.receiver = null;
                    Bundle ext;
                    if (intent.getExtras() != null) {
                        ext = intent.getExtras();
                    } else {
                        return;
                    }
                    Set<String> keySet = ext.keySet();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        // Each extra is copied into the JSON; if one put throws, the loop stops
                        // and the keys added so far are kept.
                        for (String key : keySet) {
                            jsonObject.put(key, ext.get(key));
                        }
                    } catch (Exception ee) {

                    }
                    AppUtils
                            .logInfo("Attr-1.3.6",
                                    "GPRefererReceiver onReceive getExtras: " + jsonObject.toString(),
                                    new Object[0]);
                    // Kept apart from the client's gpAttrInfo, so the results of both paths can be
                    // stored side by side.
                    AttrManager.Holder.INSTANCE.dataStore.data.pubInfo.oldGpAttrInfo = jsonObject
                            .toString();
                    AttributionManager dataStore = AttrManager.Holder.INSTANCE.dataStore;
                    synchronized (GooglePlayReferrer.this) {
                        if (!dataStore.gpRetryExhausted) {
                            dataStore.gpRetryExhausted = true;
                            TaskScheduler.Holder.INSTANCE
                                    .postOrQueue(new RetryTask(dataStore), 0L);
                        }
                    }
                }
            }
        }
    }
}
