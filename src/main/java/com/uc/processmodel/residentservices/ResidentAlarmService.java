/*
 * Takes alarm requests that other processes send as internal messages, sets them on AlarmManager
 * through one broadcast PendingIntent per request code, and sends each firing back to the process
 * and business service that asked for it. onMessage first hands the message to the base class's
 * persistent cache, then registers (201) or unregisters (202). The pendingAlarms map is created
 * together with the receiver on the first registration. It links each request code to its
 * registration message, and AlarmReceiver looks that message up when the broadcast arrives so it
 * can send message 302. restoreAlarms reads the persisted registrations and passes each one to
 * component.dispatchInternal.
 */
package com.uc.processmodel.residentservices;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import app.util.SystemUtil;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.stat.StatisticianGuard;
import h.g.util.TextUtil;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A business implementation to cache register Alarm stuff and dispatch the alarm events.
 */
public class ResidentAlarmService extends ResidentService {

    /**
     * A simple structure representing the params for register an alarm
     */
    public static class AlarmParams implements Serializable {

        /**
         * A fixed value lets AlarmParams that were serialized into cached message bundles still
         * deserialize after compatible changes to the class.
         */
        public static final long serialVersionUID = 3225913683172076360L;

        /**
         * Values for method. doRegisterAlarm switches on them. AlarmReceiver drops the cached
         * registration for every value except the two repeating ones, 2 and 3.
         */
        public static final int METHOD_SET = 0;
        public static final int METHOD_SET_IDLE = 1;
        public static final int METHOD_SET_REPEAT = 2;
        public static final int METHOD_SET_INEXACT_REPEAT = 3;
        public static final int METHOD_SET_WINDOW = 4;
        public static final int METHOD_SET_EXACT = 5;
        public static final int METHOD_SET_EXACT_IDLE = 6;

        /**
         * Which method should be called from AlarmManager.
         */
        public int method = -1;

        /**
         * @see {@link android.app.AlarmManager#RTC_WAKEUP, etc.}
         */
        public int type;

        /**
         * The time in milliseconds that the alarm should first go off;
         */
        public long triggerTime;

        /**
         * The interval in milliseconds for a repeating alarm. This is used only if method is
         * {@link #METHOD_SET_REPEAT} or {@link #METHOD_SET_INEXACT_REPEAT}.
         */
        public long repeatInterval;

        /**
         * The earliest time in milliseconds that the alarm should first go off (in milliseconds)
         */
        public long windowStart;

        /**
         * Size of the requested window to elapsed time (in milliseconds)
         */
        public long windowLength;

        /**
         * The identifier to distinguish this request.
         */
        public short requestCode;

        /**
         * The optInt and optLong calls read a missing key as 0, so a JSON without "method" gives
         * METHOD_SET (0), not -1. Only the JSONObject constructor can throw, so on null or
         * malformed input no field changes and the method returns false. The short cast wraps
         * large codes: 70000 becomes 4464.
         */
        public boolean fromJsonString(String json) {
            if (json != null) {
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    method = jsonObject.optInt("method");
                    type = jsonObject.optInt("type");
                    triggerTime = jsonObject.optLong("triggerTime");
                    repeatInterval = jsonObject.optLong("repeatInterval");
                    windowStart = jsonObject.optLong("windowStart");
                    windowLength = jsonObject.optLong("windowLength");
                    requestCode = (short) jsonObject.optInt("requestCode");
                    return true;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * Writes the same seven keys that fromJsonString reads. requestCode is widened to an int
         * here, and fromJsonString narrows it back.
         */
        public String toJsonString() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("method", method);
                jsonObject.put("type", type);
                jsonObject.put("triggerTime", triggerTime);
                jsonObject.put("repeatInterval", repeatInterval);
                jsonObject.put("requestCode", requestCode);
                jsonObject.put("windowStart", windowStart);
                jsonObject.put("windowLength", windowLength);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        @Override
        public String toString() {
            // The JSON form is what the "Do register alarm" stat line records.
            return toJsonString();
        }
    }

    /**
     * Both fields stay null until the first registration, and doRegisterAlarm then creates them
     * together. A non-null receiver therefore implies an existing map, which AlarmReceiver relies
     * on. pendingAlarms lives only in memory; the persisted copy of each registration sits in the
     * shared preferences.
     */
    public AlarmReceiver alarmReceiver;// The receiver to handle alarms that dispatched from
    // AlarmManager
    public SparseArray<Message2>
            pendingAlarms;// 存放全局的alarm，当接收到alarm广播后，可以快速找到其对应的message，
    // 然后转发给业务进程

    public ResidentAlarmService(ProcessComponent component, boolean clearCache) {
        super(component, clearCache);
    }

    @Override
    public void onMessage(final Message2 msg) {
        // Messages that fail this type check are neither cached nor acted on. Caching happens only
        // after the check passes.
        if (msg.getType() != 131072) {// 不处理非内部消息。
            return;
        }

        // For 201 the registration is persisted before AlarmManager is called, so a failed set
        // still leaves it in the cache for restoreAlarms. 202 is not cacheable, so its cache entry
        // is removed explicitly below.
        cacheMessage(msg);

        final short messageId = msg.getId();
        switch (messageId) {
            case 201: // register alarm
                doRegisterAlarm(msg);
                break;

            case 202: // unregister alarm
                // The key is built the same way as the registration's key, from sender names plus
                // params.requestCode. The unregister message must therefore carry params with the
                // same requestCode to remove the right entry. When the sender or params are
                // missing the key is null, and no cache entry is removed.
                final String cacheKey = buildCacheKey(msg);
                if (cacheKey != null) {
                    removeCache(cacheKey);
                }
                doUnregisterAlarm(msg);
                break;

            default:
                break;
        }
    }

    @Override
    public String buildCacheKey(Message2 msg) {
        // The key combines the sender's process class name, "$" and the business service name
        // through TextUtil.concatThree, then appends params.requestCode as decimal text (for
        // example "7", or "-3" for a negative short). It is null if any part is missing.
        final String procName = msg.getFrom() == null ? null : msg.getFrom().getProcessClzName();// 发送进程
        final String servName = msg.getFromBusinessService() == null ? null :
                msg.getFromBusinessService().getName();// 发送业务服务名

        String coreKey = servName == null || procName == null ? null :
                TextUtil.concatThree(procName, "$", servName);

        final AlarmParams params =
                (AlarmParams) msg.getContent().getSerializable("params");
        if (coreKey != null && params != null) {
            coreKey += params.requestCode;
            return coreKey;
        }
        return null;
    }

    @Override
    public boolean isCacheable(final Message2 msg) {
        // Only registrations are persisted. Unregistration removes its entry through removeCache
        // in onMessage instead.
        return msg.getId() == 201;
    }

    @Override
    public Message2 mergeMessage(final Message2 oldMsg, final Message2 newMsg) {
        final short messageId = newMsg.getId();
        switch (messageId) {
            case 201:
                return newMsg;

            case 202:
                // 反注册消息，不需要缓存
                return null;
            default:
                return oldMsg;
        }
    }

    /**
     * Generate the request code for the {@link android.content.Intent} that being built to register
     * a alarm. Any returned code less than zero indicates that it's an error code which should not
     * use to create the alarm intent.
     * <p>
     * The algorithm is simple: use the two higher bytes as the process(client) id, & the lower two
     * bytes as the alarm id that user defined.
     */
    public final int generateRequestCode(final Message2 msg) {
        // The sender id goes in the high 16 bits and the user code in the low 16. For sender id 3
        // and code 5 the result is (3 << 16) | 5 = 196613. The & 0xFFFF keeps a negative short
        // such as -1 as 65535 rather than sign-extending over the high half. A sender id of 32768
        // or more reaches the sign bit, and the resulting negative code is treated by callers as
        // an error, like the -1 returned for missing params or sender.
        final AlarmParams params =
                (AlarmParams) msg.getContent().getSerializable("params");
        if (params != null && msg.getFrom() != null) {
            return (msg.getFrom().getId() << 16) | (params.requestCode & 0xFFFF);
        }
        return -1;
    }

    /**
     * Create a pending intent for the register of an alarm described in the given request code
     */
    public final PendingIntent createAlarmIntent(final int requestCode) {
        PendingIntent pendingIntent = null;
        // The action string is what the receiver's IntentFilter listens for, and "req_code" is
        // what onReceive reads back. PendingIntent equality ignores extras, so the same
        // requestCode yields the same PendingIntent. FLAG_UPDATE_CURRENT refreshes the extra, and
        // the cancel calls in register and unregister then match the alarm that was set earlier.
        final Intent intent = new Intent("resident.service.alarm");
        intent.putExtra("req_code", requestCode);
        try {
            pendingIntent =
                    PendingIntent.getBroadcast(getContext(), requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } catch (Throwable throwable) {
            // The alarm can't be built without the intent; callers handle null.
        }
        // Null when getBroadcast threw. Both callers check for it before using AlarmManager.
        return pendingIntent;
    }

    /**
     * A class to receive alarm coming from {@link android.app.AlarmManager}, then dispatch the
     * alarm message to the done registered process(es).
     */
    public class AlarmReceiver extends BroadcastReceiver {
        public AlarmReceiver() {
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // A missing extra gives -1, which the check below rejects.
            final int requestCode = intent.getIntExtra("req_code", -1);
            SystemUtil.reportStat("process_alarm", "Alarm come, request code = " + requestCode);

            if (requestCode < 0) {
                //不处理无效的Alarm广播
                return;
            }

            // Find the registered client from the pending map.
            final Message2 registerMsg = pendingAlarms.get(requestCode);
            // The lookup uses the in-memory map, so only alarms registered since pendingAlarms was
            // created can be dispatched. A code whose message lacks sender or service info is
            // dropped.
            if (registerMsg == null || registerMsg.getFrom() == null || registerMsg.getFromBusinessService() == null) {
                return;
            }

            // The reply goes from the registration's recipient back to its sender as message 302.
            // It carries the original params and, if present, the "extras" bundle, so the client
            // can tell which of its alarms fired.
            final Message2 notifyMsg = Message2
                    .obtainSystemMessage((short) 302, registerMsg.getTo(), registerMsg.getFrom());
            notifyMsg.getContent().putSerializable("params",
                    registerMsg.getContent().getSerializable("params"));

            Bundle extras = registerMsg.getContent().getBundle("extras");
            if (extras != null) {
                notifyMsg.getContent().putBundle("extras", extras);
            }

            // Tell the receiver which business service to send to.
            notifyMsg.putServiceFilter(registerMsg.getFromBusinessService());
            ProcessClient.getInstance().sendMessage(notifyMsg);

            final AlarmParams params =
                    (AlarmParams) registerMsg.getContent().getSerializable("params");
            // Only the persisted copy is removed for one-shot methods, so restoreAlarms will not
            // set them again. Repeating methods (2 and 3) stay cached. The pendingAlarms entry is
            // kept in either case.
            if (params != null) {
                // One-shot alarms drop their cached registration once fired.
                switch (params.method) {
                    case AlarmParams.METHOD_SET:
                    case AlarmParams.METHOD_SET_EXACT:
                    case AlarmParams.METHOD_SET_EXACT_IDLE:
                    case AlarmParams.METHOD_SET_IDLE:
                    case AlarmParams.METHOD_SET_WINDOW:
                        final String cacheKey = buildCacheKey(registerMsg);
                        if (cacheKey != null && !cacheKey.isEmpty()) {
                            removeCache(cacheKey);
                        }
                        break;
                    default:
                        break;
                }
            }

            final String procName = notifyMsg.getTo().getProcessClzName();
            final String servName = registerMsg.getFromBusinessService().getName();
            StatisticianGuard.check("alarm_rcv");
        }
    }

    /**
     * Register an alarm.
     * <p>
     * 这里会覆盖掉之前注册的Alarm
     */
    private void doRegisterAlarm(final Message2 msg) {
        // Needs a context, a 201 id and a sender. Without them nothing is set and nothing is
        // reported.
        final Context context = getContext();
        if (context == null || msg.getId() != 201 || msg.getFrom() == null) {
            return;
        }

        String errorMessage = null;
        // The first registration creates the receiver and the map together. On API 33 and later
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older versions use the
        // two-argument call, which has no such flag.
        if (alarmReceiver == null) {// Register a dynamic receiver to handle alarms to register
            // client(s).
            alarmReceiver = new AlarmReceiver();
            pendingAlarms = new SparseArray<>();
            final IntentFilter dynamicFilter = new IntentFilter("resident.service.alarm");
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(alarmReceiver, dynamicFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(alarmReceiver, dynamicFilter);
                }
            } catch (Throwable t) {
                // Registration failures are ignored.
            }
        }

        final AlarmParams params =
                (AlarmParams) msg.getContent().getSerializable("params");
        if (params == null) {
            errorMessage = "Alarm param is null, register alarm failed";
        } else {
            // Same value as triggerTime. Only the exact methods read it under this name.
            final long elapsedTime = params.triggerTime;
            // The code combines the sender id and params.requestCode. The same pair always gives
            // the same code, and therefore the same PendingIntent.
            final int requestCode = generateRequestCode(msg);
            if (requestCode < 0) {
                errorMessage = TextUtil.concatInt("fail to generate alarm request code, ", requestCode);
            } else {
                final PendingIntent pendingIntent = createAlarmIntent(requestCode);

                SystemUtil.reportStat("process_alarm", TextUtil.newBuilder("Do register alarm: ")
                              .append(params.toString()).toString());

                AlarmManager alarmManager =
                        (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null && pendingIntent != null) {
                    // Clears any alarm set earlier under this request code, so that a second
                    // registration replaces it, as the method comment states.
                    alarmManager.cancel(pendingIntent);
                    try {
                        switch (params.method) {
                            case AlarmParams.METHOD_SET:
                                alarmManager.set(params.type, params.triggerTime, pendingIntent);
                                break;
                            // On API 23 and later the alarm may fire while the device is idle.
                            // Older versions fall back to a plain set.
                            case AlarmParams.METHOD_SET_IDLE:// >= 23，其他版本，用普通的set。忽略精确调用
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    alarmManager.setAndAllowWhileIdle(params.type, params.triggerTime,
                                            pendingIntent);
                                } else {
                                    alarmManager.set(params.type, params.triggerTime, pendingIntent);
                                }
                                break;
                            case AlarmParams.METHOD_SET_REPEAT:
                                alarmManager.setRepeating(params.type, params.triggerTime, params.repeatInterval,
                                        pendingIntent);
                                break;
                            // Window alarms use windowStart and windowLength. triggerTime is not
                            // read here.
                            case AlarmParams.METHOD_SET_WINDOW:
                                alarmManager.setWindow(params.type, params.windowStart, params.windowLength,
                                        pendingIntent);
                                break;
                            case AlarmParams.METHOD_SET_INEXACT_REPEAT:
                                alarmManager.setInexactRepeating(params.type, params.triggerTime,
                                        params.repeatInterval, pendingIntent);
                                break;
                            case AlarmParams.METHOD_SET_EXACT:
                                alarmManager.setExact(params.type, elapsedTime, pendingIntent);
                                break;
                            // Below API 23 this falls back to an inexact set, so the exact timing
                            // is not kept on those versions.
                            case AlarmParams.METHOD_SET_EXACT_IDLE: // >= 23 精确闹钟，其他版本，用普通的set
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    alarmManager.setExactAndAllowWhileIdle(params.type, elapsedTime,
                                            pendingIntent);
                                } else {
                                    alarmManager.set(params.type, params.triggerTime, pendingIntent);
                                }
                                break;
                            default:
                                // An unknown method, such as the default -1, sets no alarm and is
                                // only reported. Execution still reaches the pendingAlarms.put
                                // below.
                                SystemUtil.reportStatSecondary("process_alarm", "error register method");
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        SystemUtil.reportStatSecondary("process_alarm",
                                "Alarm register failed: " + e.getMessage());
                        // The return skips both the map entry and the shared error report at the
                        // end, because the failure has already been reported here. The cached
                        // registration stays.
                        return;
                    }

                    // Replaces any earlier message with the same request code. This entry is what
                    // AlarmReceiver uses to route the firing.
                    pendingAlarms.put(requestCode, msg);

                    SystemUtil.reportStat("process_alarm", "doRegisterAlarm: registered alarm count = " + pendingAlarms.size());
                    return;
                }

                // Reached when there is no AlarmManager or createAlarmIntent returned null.
                errorMessage = "Can't get AlarmManger or pendingIntent, alarm register failed";
            }
        }

        // Every failure path except a thrown set call ends here with its own message.
        SystemUtil.reportStatSecondary("process_alarm", errorMessage);
    }

    /**
     * Remove alarm for the incoming message
     */
    private void doUnregisterAlarm(final Message2 msg) {
        // A null map means this instance has never registered an alarm, and the method returns
        // without touching AlarmManager.
        if (msg.getId() != 202 || pendingAlarms == null) {
            return;
        }

        String errorMessage = null;
        // Rebuilt from the unregister message's sender id and params, so it matches the
        // registration only when both carry the same values.
        final int requestCode = generateRequestCode(msg);
        if (requestCode < 0) {
            errorMessage = TextUtil.newBuilder("Fail to unregister alarm from ").append(msg.toString()).toString();
        } else {
            final AlarmManager alarmManager =
                    (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Because of PendingIntent equality, this new intent cancels the alarm set under
                // the same code.
                final PendingIntent pendingIntent = createAlarmIntent(requestCode);
                if (pendingIntent != null) {
                    try {
                        alarmManager.cancel(pendingIntent);
                        SystemUtil.reportStat("process_alarm", "Alarm removed: " + msg.toString());
                        // The map entry is removed only after cancel has returned without
                        // throwing.
                        pendingAlarms.remove(requestCode);
                    } catch (Throwable t) {
                        // Cancel failures are ignored.
                    }
                }
                // Returns without the error report even when the intent could not be built.
                return;
            }
            errorMessage = "Can't get AlarmManger, Alarm unregister failed";
        }
        SystemUtil.reportStatSecondary("process_alarm",
                errorMessage);
    }

    /**
     * Restore all cached message when the business service is triggered to init.
     */
    public void restoreAlarms() {
        // getAllCached reads the preferences shared by every ResidentService subclass, so this map
        // can also hold entries of other services. The id check below picks out alarm
        // registrations.
        final Map<String, ?> all = getAllCached();
        SystemUtil.reportStat("process_alarm",
                String.format(Locale.ENGLISH,
                        "创建不间断闹钟服务，从持久层取出%d条缓存的注册消息", all.size()));

        final Iterator<? extends Map.Entry<String, ?>> iterator = all.entrySet().iterator();
        while (iterator.hasNext()) {
            try {
                // Values are written with putString in cacheMessage. A non-String value throws
                // ClassCastException, which the catch below handles.
                String compressed = (String) iterator.next().getValue();
                Bundle bundle = SystemUtil.base64ToBundle(compressed);
                Message2 msg = Message2.fromBundle(bundle);
                // Only registrations (201) are replayed, through the component's internal
                // dispatch.
                if (msg.getId() == 201) {
                    component.dispatchInternal(msg);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                clearCache();// Ignore persistent storage of this module if any problems.
                break;
            }
        }
    }
}
