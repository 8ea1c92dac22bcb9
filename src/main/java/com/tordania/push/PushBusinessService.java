/*
 * Receives cross-process messages for push and acts on them by message id. Id 1002 copies known
 * push settings from the message bundle into one named preferences store. Id 1003 forwards push
 * payloads to MediaPushUtils.sendPushMessage, and pull-channel bodies are first split into
 * separate payloads by parseDataList. Id 1004 relays its bundle to the push process as message
 * 413. Id 1014 initializes push and registers a UpsBizService on the push process component,
 * choosing a constructor by the configured limit. The settings keys handled for 1002 include those
 * that PushMainService puts in the message it addresses to the push process.
 */
package com.tordania.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.uc.base.push.business.UpsBizService;

import app.core.process.push.channel.PushProcess;
import app.core.storage.ups.UpsConfigProvider;
import media.push.util.MediaPushUtils;
import app.process.common.base.core.push.init.PushInitializer;
import app.util.SystemUtil;
import app.prefs.PrefsStore;
import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps no fields of its own; every setting it handles is persisted to preferences, and every
 * payload is passed on to other calls or processes.
 */
public final class PushBusinessService extends BusinessModule {

    public PushBusinessService(ProcessComponent processComponent) {
        super(processComponent);
        // A null component makes construction fail with an exception from the parameter check.
        if (processComponent == null) {
            Intrinsics.checkNotNullParameter(processComponent, "process");
            throw null;
        }
    }

    @Override
    public void onMessage(Message2 msg) {
        if (msg == null) {
            Intrinsics.checkNotNullParameter(msg, "msg");
            throw null;
        }
        // Only messages of type 65536 are dispatched by id. For any other type, only id 301 whose
        // content holds a non-null "intent" parcelable is acted on.
        if (msg.getType() == 65536) {
            switch (msg.getId()) {
                case 1002:
                    Context context = SystemUtil.appContext;
                    Bundle bundle = msg.getContent();
                    Set<String> set = bundle.keySet();
                    // The loop runs only when the bundle has at least one key, so an empty bundle
                    // stores nothing.
                    if ((set != null && !set.isEmpty() ? 0 : 1) == 0) {
                        // Each key is matched on its own, so one message can update several
                        // settings. Keys that match none of the branches are skipped without
                        // error.
                        for (String key : set) {
                            Intrinsics.checkExpressionValueIsNotNull(context, "aContext");
                            Intrinsics.checkExpressionValueIsNotNull(key, "key");
                            Intrinsics.checkExpressionValueIsNotNull(bundle, "bundle");
                            if (Intrinsics.areEqual("push_switch", key)) {
                                // The true default is used only when the value is not a boolean,
                                // because this branch runs only when the key is present.
                                boolean switchOpen = bundle.getBoolean("push_switch", true);
                                // Boolean and long values are written through an editor whose
                                // apply() commits asynchronously. String and int values go through
                                // PrefsStore helpers, and every branch writes to the same named
                                // store.
                                SharedPreferences.Editor editor = PrefsStore.Companion.getPreferences("4A163586C9D27AA996975E7E3A6175FA").edit();
                                editor.putBoolean(key, switchOpen);
                                editor.apply();
                            } else if (Intrinsics.areEqual("max_priority_switch", key)) {
                                // With no default given, a non-boolean value is stored as false.
                                boolean maxPriorityOpen = bundle.getBoolean("max_priority_switch");
                                SharedPreferences.Editor editor = PrefsStore.Companion.getPreferences("4A163586C9D27AA996975E7E3A6175FA").edit();
                                editor.putBoolean(key, maxPriorityOpen);
                                editor.apply();
                            } else if (Intrinsics.areEqual("set_lang", key)) {
                                String string = bundle.getString("set_lang");
                                // A null or empty language string is skipped, which leaves any
                                // previously stored language unchanged.
                                if (string == null || string.length() == 0) {
                                    continue;
                                } else if (string != null) {
                                    PrefsStore.Companion.putString(context, "4A163586C9D27AA996975E7E3A6175FA", key, string, false);
                                } else {
                                    Intrinsics.checkNotNullParameter(string, "value");
                                    throw null;
                                }
                            } else if (Intrinsics.areEqual("push_show_limit", key)) {
                                // getInt yields 0 for a value that is not an int, so a wrong type
                                // stores 0. Negative limits are dropped: -1 is skipped, while 0 is
                                // stored.
                                int limit = bundle.getInt("push_show_limit");
                                if (limit < 0) continue;
                                PrefsStore.Companion.putInt(context, "4A163586C9D27AA996975E7E3A6175FA", key, limit, false);
                            } else if (Intrinsics.areEqual("vibrate_interval", key)) {
                                int interval = bundle.getInt("vibrate_interval", 0);
                                if (interval < 0) continue;
                                PrefsStore.Companion.putInt(context, "4A163586C9D27AA996975E7E3A6175FA", key, interval, false);
                            } else if (Intrinsics.areEqual("push_notification_limit", key)) {
                                int notificationLimit = bundle.getInt("push_notification_limit");
                                if (notificationLimit < 0) continue;
                                PrefsStore.Companion.putInt(context, "4A163586C9D27AA996975E7E3A6175FA", key, notificationLimit, false);
                            } else if (Intrinsics.areEqual("broadcast_trigger_interval", key)) {
                                // Negative delays are discarded, so a value of 30 is stored as 30
                                // and -5 is ignored. The same rule applies to poll_msg_interval
                                // below.
                                long delay = bundle.getLong("broadcast_trigger_interval", 0L);
                                if (delay < 0) continue;
                                SharedPreferences.Editor editor = PrefsStore.Companion.getPreferences("4A163586C9D27AA996975E7E3A6175FA").edit();
                                editor.putLong(key, delay);
                                editor.apply();
                            } else if (Intrinsics.areEqual("poll_msg_interval", key)) {
                                long value = bundle.getLong("poll_msg_interval", 0L);
                                if (value < 0) continue;
                                SharedPreferences.Editor editor = PrefsStore.Companion.getPreferences("4A163586C9D27AA996975E7E3A6175FA").edit();
                                editor.putLong(key, value);
                                editor.apply();
                            }
                        }
                    }
                    break;
                case 1003:
                    // Any of the three fields may be null if the sender left it out.
                    String msgId = msg.getContent().getString("id");
                    String msgBody = msg.getContent().getString("body");
                    String channel = msg.getContent().getString("channel");
                    // For the pull channel, the body is a JSON envelope that holds several
                    // payloads. Each payload is sent separately with a null id and the channel
                    // "local".
                    if (Intrinsics.areEqual("pull", channel)) {
                        if (msgBody == null || msgBody.length() == 0) {
                            break;
                        }
                        // A null result, from invalid JSON, a nonzero stats field or a missing or
                        // empty data array, sends nothing.
                        List<String> parseDataList = parseDataList(msgBody);
                        if (parseDataList != null) {
                            for (String str : parseDataList) {
                                MediaPushUtils.sendPushMessage(null, str, "local", PushProcess.INSTANCE.descriptor());
                            }
                        }
                    } else {
                        // Other channels need both a non-empty body and a non-empty channel name.
                        // The message id is passed through even when it is null.
                        if (msgBody == null || msgBody.length() == 0) {
                            break;
                        }
                        if (channel == null || channel.length() == 0) {
                            break;
                        }
                        MediaPushUtils.sendPushMessage(msgId, msgBody, channel, PushProcess.INSTANCE.descriptor());
                    }
                    break;
                case 1004:
                    Bundle data = msg.getContent();
                    // The new message is addressed to the push process descriptor. putAll copies
                    // every entry of the incoming bundle into its content, so the sender's keys
                    // arrive unchanged.
                    Message2 channelBizMsg = Message2.obtainBusinessMessage((short) 413, null, PushProcess.INSTANCE.descriptor());
                    Intrinsics.checkExpressionValueIsNotNull(channelBizMsg, "channelBizMsg");
                    channelBizMsg.getContent().putAll(data);
                    ProcessClient.getInstance().sendMessage(channelBizMsg);
                    break;
                case 1014: {
                    // Registers the UPS service, passing the configured limit only when it is positive
                    Context appContext = SystemUtil.appContext;
                    PushInitializer.init(appContext);
                    ProcessComponent pushComponent = PushProcess.INSTANCE.component();
                    Intrinsics.checkExpressionValueIsNotNull(appContext, "context");
                    UpsConfigProvider configProvider = new UpsConfigProvider(appContext);
                    // The limit read from config is stored in a static field on MediaPushUtils, so
                    // the value is visible outside this method.
                    MediaPushUtils.upsLimit = configProvider.getConfig().upsLimit;
                    int upsLimit = MediaPushUtils.upsLimit;
                    if (upsLimit > 0) {
                        pushComponent.addBusiness(new UpsBizService(pushComponent, configProvider, upsLimit));
                    } else {
                        // A limit of zero or below uses the constructor that takes no limit
                        // argument.
                        pushComponent.addBusiness(new UpsBizService(pushComponent, configProvider));
                    }
                    break;
                }
            }
        } else if (msg.getId() == 301 && ((Intent) msg.getContent().getParcelable("intent")) != null) {
            handleIntent();
        }
    }

    /**
     * Returns the entries of the JSON body's "data" array as strings. It returns null when the
     * body fails to parse, stats is nonzero, or data is missing or empty. A parse error is printed
     * and then handled like a missing object. For a body with stats 0 and data ["a", 5], the
     * result is ["a", "5"]. A null body throws before any parsing.
     */
    public final List<String> parseDataList(String msgBody) {
        if (msgBody == null) {
            Intrinsics.checkNotNullParameter(msgBody, "msgBody");
            throw null;
        }
        ArrayList<String> arrayList = new ArrayList<>();
        JSONObject json = null;
        try {
            json = new JSONObject(msgBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json == null) {
            return null;
        }
        // optInt reads a missing "stats" as 0, so a body without that field is still accepted.
        if (json.optInt("stats") != 0) {
            return null;
        }
        JSONArray dataArray = json.optJSONArray("data");
        if (dataArray == null || dataArray.length() == 0) {
            return null;
        }
        int length = dataArray.length();
        for (int i = 0; i < length; i++) {
            arrayList.add(dataArray.optString(i));
        }
        return arrayList;
    }

    public final void handleIntent() {
    }
}
