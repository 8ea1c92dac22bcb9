/*
 * Handles messages for a business module by id. Id 1002 stores a fixed set of push settings into
 * AppPrefs. Id 6521 forwards a wake event to the push process as message 1001 and then records the
 * wake with WakeTracker. Id 6524 initializes SecureSignature with this module's context. The
 * constructor installs a StoreFactoryImpl into the static SystemUtil.helper, so it is set before
 * any message arrives.
 */
package com.tordania.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.callback.EnvConfig;
import app.core.process.push.channel.PushProcess;
import app.notification.AppPrefs;
import app.store.StoreFactoryImpl;
import app.util.SystemUtil;
import app.security.SecureSignature;
import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.settings.awake.WakeTracker;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class ResidentBizService extends BusinessModule {

    public ResidentBizService(ProcessComponent processComponent) {
        super(processComponent);
        if (processComponent == null) {
            Intrinsics.checkNotNullParameter(processComponent, "process");
            throw null;
        }
        // The helper is assigned on every construction, so a later instance replaces it.
        SystemUtil.helper = new StoreFactoryImpl();
    }

    @Override
    public void onMessage(Message2 msg) {
        if (msg == null) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            throw null;
        }
        // Only messages of type 65536 are dispatched by id. For any other type, only id 301 with a
        // non-null "intent" parcelable is acted on.
        if (msg.getType() == 65536) {
            switch (msg.getId()) {
                case 1002:
                    Context context = SystemUtil.appContext;
                    Bundle bundle = msg.getContent();
                    Set<String> set = bundle.keySet();
                    // Keys are handled only when the bundle has at least one entry. An empty
                    // bundle changes nothing.
                    if ((set == null || set.isEmpty() ? 1 : 0) == 0) {
                        for (String key : set) {
                            Intrinsics.checkExpressionValueIsNotNull(context, "aContext");
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            Intrinsics.checkExpressionValueIsNotNull(bundle, "bundle");
                            String logMessage = "onResidentKeySettingChange key : " + key + ", value:" + bundle.get(key);
                            String valueStr;
                            // Keys outside the five listed fall to default and continue to the
                            // next key without storing anything.
                            switch (key) {
                                case "gcm_upload_url":
                                    // String values are stored only when non-null. A key whose
                                    // value is not a string reads as null and is skipped.
                                    valueStr = bundle.getString(key);
                                    if (valueStr != null) {
                                        AppPrefs.companion.putString(context, key, valueStr);
                                    }
                                    break;
                                case "local_push_api_url":
                                    valueStr = bundle.getString(key);
                                    if (valueStr != null) {
                                        AppPrefs.companion.putString(context, key, valueStr);
                                    }
                                    break;
                                case "local_push_retry_interval":
                                    // getInt returns 0 for a value of the wrong type, which passes
                                    // the >= 0 check and is stored as 0. Negative values are
                                    // dropped, and push_show_limit below follows the same rule.
                                    int intervalValue = bundle.getInt(key);
                                    if (intervalValue >= 0) {
                                        AppPrefs.companion.putInt(context, key, intervalValue);
                                    }
                                    break;
                                case "push_show_limit":
                                    int showLimitVal = bundle.getInt(key);
                                    if (showLimitVal >= 0) {
                                        AppPrefs.companion.putInt(context, key, showLimitVal);
                                    }
                                    break;
                                case "local_push_refuse_scope":
                                    valueStr = bundle.getString(key);
                                    if (valueStr != null) {
                                        AppPrefs.companion.putString(context, key, valueStr);
                                    }
                                    break;
                                default:
                                    continue;
                            }
                        }
                    }
                    break;
                case 6521:
                    // Missing fields read as 0, null and false, and are forwarded with those
                    // values.
                    int type = msg.getContent().getInt("type");
                    String event = msg.getContent().getString("event");
                    boolean firstAwake = msg.getContent().getBoolean("firstAwake");
                    // The same three fields are re-sent to the push process as id 1001 before the
                    // wake is recorded locally.
                    Message2 processMessage = Message2.obtainBusinessMessage((short) 1001, null, PushProcess.INSTANCE.descriptor());
                    Intrinsics.checkExpressionValueIsNotNull(processMessage, "processMessage");
                    processMessage.getContent().putInt("type", type);
                    processMessage.getContent().putString("event", event);
                    processMessage.getContent().putBoolean("firstAwake", firstAwake);
                    ProcessClient.getInstance().sendMessage(processMessage);
                    WakeTracker.INSTANCE.onAwake();
                    break;
                case 6524:
                    SecureSignature.Companion companion = SecureSignature.companion;
                    Context moduleContext = getContext();
                    // A null module context throws a NullPointerException instead of initializing
                    // the signature.
                    if (moduleContext != null) {
                        short productId = EnvConfig.getAppSlot();
                        EnvConfig.getSlotName();
                        // The app slot is passed as the product id, and fixed values fill the
                        // remaining arguments.
                        companion.init(moduleContext, productId, "", false, null);
                        break;
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
            }
        } else if (msg.getId() == 301 && ((Intent) msg.getContent().getParcelable("intent")) != null) {
            handleIntent();
        }
    }

    public final void handleIntent() {
    }
}
