/*
 * Keeps a static registry of DLNA renderer devices and drives them through a native control layer,
 * using two Android handlers. Native events enter through onMessage, are posted to the main-looper
 * event handler and parsed by dispatchMessage. dispatchMessage adds, removes or updates
 * DeviceEntry records in devices and notifies the registered listeners. Commands go the other way:
 * queueAction posts a ControllerAction to the action handler, whose looper makes the native send,
 * open, close and network calls. pollDevices runs after events and every 2 s while work remains,
 * compares each device's reported state with the requested one and queues the next command.
 * actionHandler and eventHandler are dereferenced throughout, so both must be assigned before use.
 */
package com.uc.apollo.media.dlna.privy;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.uc.apollo.annotation.KeepForRuntime;
import com.uc.apollo.media.dlna.DLNADevInfo;
import com.uc.apollo.media.dlna.DLNAMediaControllerListener;

import lib.player.core.media.dlna.controller.ControllerAction;
import lib.player.core.media.dlna.controller.ControllerMessage;
import lib.player.core.media.dlna.controller.DeviceController;
import lib.player.core.media.dlna.controller.DeviceEntry;
import lib.player.core.media.dlna.controller.DeviceEntry.PendingAction;
import lib.player.core.network.NetworkManager;
import lib.player.core.util.TimeFormatter;
import lib.shared.common.util.DlnaUtils;
import media.push.util.MediaPushUtils;

import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * All state and logic are static, so every instance shares the one device registry and the same
 * handler pair.
 */
public class DMCImpl implements DeviceController {
    // messages handled by the event handler
    private static final int MSG_REMOTE_EVENT = 1;
    private static final int MSG_POLLING = 2;
    /**
     * MSG_CHECK_TIMEOUT repeats every 38 s while devices exist, and MSG_POLLING and MSG_HEARTBEAT
     * reschedule themselves while their conditions hold.
     */
    private static final int MSG_CHECK_TIMEOUT = 3;
    private static final int MSG_HEARTBEAT = 4;

    // messages handled by the action handler
    private static final int ACTION_OPEN = 1;
    private static final int ACTION_CLOSE = 2;
    private static final int ACTION_PERFORM = 3;
    /**
     * arg1 carries 1 for Wi-Fi and 0 for any other network type, as built by sNetworkListener.
     */
    private static final int ACTION_NETWORK_CHANGED = 4;

    /**
     * Heartbeat search delay used while no device is known; once devices exist the heartbeat uses
     * 15000 ms instead.
     */
    private static final int HEARTBEAT_INTERVAL = 6000;
    /**
     * Delay between pollDevices runs while some device still has work, such as an unknown state or
     * an action in flight.
     */
    private static final int POLLING_INTERVAL = 2000;

    /**
     * Runs on the looper given to ActionHandler, and every native command goes through it; while
     * it is null, isClosed reports true.
     */
    public static Handler actionHandler;
    /**
     * Main-looper EventHandler used by onMessage, dispatchMessage and all timers, so it must be
     * non-null before native events arrive.
     */
    public static Handler eventHandler;
    /**
     * Listeners are copied into an array before each callback round, so a callback can change the
     * set without disturbing the loop; a null set means nobody is notified.
     */
    public static HashSet<DLNAMediaControllerListener> listeners;
    /**
     * The controller counts as open only while this is positive.
     */
    public static AtomicInteger openCount = new AtomicInteger();
    /**
     * Keyed by the hash code of the device ID, so lookups need a non-null ID and two IDs with
     * equal hash codes share one slot.
     */
    public static SparseArray<DeviceEntry> devices = new SparseArray<>();

    /**
     * Forwards connectivity changes to the action handler as 1 for Wi-Fi and 0 otherwise, so the
     * native update runs on that handler's thread.
     */
    public static NetworkManager.NetworkListener sNetworkListener = new NetworkManager.NetworkListener() {
        @Override
        public void onNetworkChanged(NetworkManager.NetworkType type) {
            actionHandler.obtainMessage(ACTION_NETWORK_CHANGED, type == NetworkManager.NetworkType.WIFI ? 1 : 0, 0).sendToTarget();
        }
    };

    public static native int nativeClose();

    public static native int nativeOpen();

    /**
     * Sends one named command with two integer arguments and an optional payload to the given
     * device; performAction calls it for each queued action.
     */
    public static native int nativeSendAction(String deviceId, String action, int arg1, int arg2, Object payload);

    public static native int nativeSetNetworkConnected(int connected);

    /**
     * Runs queued native calls in arrival order on its looper; any Throwable is caught and
     * dropped, so one failing call does not stop later messages.
     */
    public static class ActionHandler extends Handler {
        public ActionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                case ACTION_OPEN:
                    // Wi-Fi maps to 1 and any other type to 0. The value is pushed before
                    // nativeOpen runs, and the listener is registered so that later changes arrive
                    // as ACTION_NETWORK_CHANGED.
                    nativeSetNetworkConnected(NetworkManager.currentNetworkType() != NetworkManager.NetworkType.WIFI ? 0 : 1);
                    NetworkManager.instance().addListener(sNetworkListener);
                    nativeOpen();
                    break;
                case ACTION_CLOSE:
                    // The listener is removed first, so no further network changes are forwarded
                    // once the native side is closed.
                    NetworkManager.instance().removeListener(sNetworkListener);
                    nativeClose();
                    break;
                case ACTION_PERFORM:
                    performAction((ControllerAction)msg.obj);
                    break;
                case ACTION_NETWORK_CHANGED:
                    nativeSetNetworkConnected(msg.arg1);
                    break;
                }
            } catch (Throwable ex) {
            }
        }
    }

    /**
     * Kept for runtime lookup. It copies the five values into a ControllerMessage and posts it, so
     * dispatchMessage runs on the main looper whatever thread calls this.
     */
    @KeepForRuntime
    public static void onMessage(String deviceID, String name, int arg1, int arg2, Object data) {
        ControllerMessage msg = new ControllerMessage();
        msg.deviceId = deviceID;
        msg.name = name;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.payload = data;
        eventHandler.obtainMessage(MSG_REMOTE_EVENT, msg).sendToTarget();
    }

    /**
     * Runs on the event handler and branches on the message name. devAdded, devRemoved,
     * statusUpdate and actionRes change the registry and notify listeners, then adjust polling or
     * timers; any other name is only formatted into text.
     */
    public static void dispatchMessage(ControllerMessage m) {
        if ("devAdded".equals(m.name)) {
            // The payload is either a plain name string or an array. That array's first item is a
            // name or a flat property list, and its optional second item is an icon list.
            final DeviceEntry dev = new DeviceEntry();
            final Object data = m.payload;
            // Breaking out of this labeled block skips the rest of parsing and leaves the default
            // fields for the name check below.
            parse:
            {
                if (data instanceof String) {
                    dev.name = (String)data;
                } else if (data instanceof Object[]) {
                    final Object[] tmp = (Object[])data;
                    if (tmp.length >= 1)
                    {
                        if (tmp[0] instanceof String)
                        {
                            dev.name = (String)tmp[0];
                        }
                        else
                        {
                            // neither a name nor a property list: the icons are skipped as well
                            if (!(tmp[0] instanceof Object[])) break parse;
                            // key-value pairs laid out one after the other
                            final Object[] props = (Object[])tmp[0];
                            // z is length - 1, so an odd trailing key without a value is ignored.
                            // For [name, TV, advrTimeout, 1800] the loop runs at i = 0 and 2,
                            // setting name to TV and advrTimeout to 1800. Every key slot must hold
                            // a String, or the cast throws.
                            for (int i = 0, z = props.length - 1; i < z; i += 2)
                            {
                                final String key = (String)props[i];
                                if (props[i+1] instanceof String)
                                {
                                    String val = (String)props[i + 1];
                                    // Blank strings are skipped, so an empty value never
                                    // overwrites a field.
                                    if (DlnaUtils.hasText(val))
                                    {
                                        if ("name".equals(key))
                                            dev.name = val;
                                        if ("manufacturer".equals(key))
                                            dev.manufacturer = val;
                                        if ("modelDescription".equals(key))
                                            dev.modelDescription = val;
                                        if ("modelName".equals(key))
                                            dev.modelName = val;
                                        if ("modelNumber".equals(key))
                                            dev.modelNumber = val;
                                    }
                                }
                                // Integer values are read only for advrTimeout; other integer keys
                                // are ignored.
                                if (props[i+1] instanceof Integer)
                                {
                                    int val = ((Integer)props[i+1]).intValue();
                                    if ("advrTimeout".equals(key))
                                        dev.advrTimeout = val;
                                }
                            }
                        }
                        // Together with the length >= 1 check above, length != 1 means a second
                        // element exists.
                        if (tmp.length != 1 && tmp[1] instanceof Object[])
                        {
                            // each icon is [width, height, url]
                            HashSet<DLNADevInfo.DevIcon> icons = new HashSet<DLNADevInfo.DevIcon>();
                            for (Object obj1 : (Object[])tmp[1])
                            {
                                // A non-array entry, or one without exactly three items, ends the
                                // icon scan and keeps the icons read so far; three-item entries
                                // with the wrong types are only skipped.
                                if (!(obj1 instanceof Object[])) break;
                                Object[] data1 = (Object[])obj1;
                                if (data1.length != 3) break;
                                if (data1[0] instanceof Integer && data1[1] instanceof Integer && data1[2] instanceof String)
                                {
                                    DLNADevInfo.DevIcon icon = new DLNADevInfo.DevIcon();
                                    icon.width = ((Integer)data1[0]).intValue();
                                    icon.height = ((Integer)data1[1]).intValue();
                                    icon.url = (String)data1[2];
                                    icons.add(icon);
                                }
                            }

                            // dev.icons keeps its default when no valid icon was found.
                            if (icons.size() > 0) {
                                dev.icons = new DLNADevInfo.DevIcon[icons.size()];
                                icons.toArray(dev.icons);
                            }
                        }
                    }
                }
            }

            // A missing or blank name becomes unknown, including when parsing was cut short.
            if (!DlnaUtils.hasText(dev.name))
            {
                dev.name = "unknown";
            }

            dev.ID = m.deviceId;

            StringBuilder s = new StringBuilder("on device added - ");
            StringBuilder tmp = new StringBuilder("name: ");
            tmp.append(dev.name).append(", ");
            if (DlnaUtils.hasText(dev.manufacturer)) tmp.append("manufacturer: ").append(dev.manufacturer).append(", ");
            if (DlnaUtils.hasText(dev.modelDescription)) tmp.append("modelDescription: ").append(dev.modelDescription).append(", ");
            if (DlnaUtils.hasText(dev.modelName)) tmp.append("modelName: ").append(dev.modelName).append(", ");
            if (DlnaUtils.hasText(dev.modelNumber)) tmp.append("modelNumber: ").append(dev.modelNumber).append(", ");
            tmp.append("state: ").append(MediaPushUtils.stateToString(dev.state)).append(", ");
            tmp.append("position: ").append(TimeFormatter.formatTime(dev.currentPosition, true)).append("/").append(TimeFormatter.formatTime(dev.duration, true)).append(", ");
            if (DlnaUtils.hasText(dev.url)) tmp.append("url: ").append(dev.url).append(", ");
            tmp.append("id: ").append(dev.ID).append(", ").append("advrTimeout: ");
            tmp.append(dev.advrTimeout).append(", ");
            tmp.append("icon count: ");
            final DLNADevInfo.DevIcon[] devIcons = dev.icons;
            tmp.append(devIcons != null && devIcons.length != 0 ? devIcons.length : 0).append(", ");
            // Drops the trailing ", " left by the last appended field.
            tmp.setLength(tmp.length() - 2);
            s.append(tmp.toString()).toString();

            // SparseArray.append falls back to put when the key is not above the largest one, so a
            // second devAdded with the same ID replaces the earlier entry.
            devices.append(dev.ID.hashCode(), dev);

            final HashSet<DLNAMediaControllerListener> ls = listeners;
            if (ls != null && ls.size() > 0)
            {
                final DLNAMediaControllerListener[] array = new DLNAMediaControllerListener[listeners.size()];
                listeners.toArray(array);
                for (DLNAMediaControllerListener l : array) l.onDevAdded(dev);
            }

            // Marking the position dirty makes a later poll request GetPositionInfo once the
            // device's state ordinal is 2 or 3.
            dev.positionDirty = true;
            dev.lastSeen = System.currentTimeMillis();
            // Polls at once; a device whose state is still UNKNOWN gets GetTransportInfo and keeps
            // polling alive.
            schedulePoll();
            // The heartbeat restarts at the 15 s interval used while devices exist. The 38 s
            // liveness check is started only if none is pending, so only one check chain runs.
            eventHandler.removeMessages(MSG_HEARTBEAT);
            eventHandler.sendMessageDelayed(eventHandler.obtainMessage(MSG_HEARTBEAT), 15000L);
            if (!eventHandler.hasMessages(MSG_CHECK_TIMEOUT)) eventHandler.sendMessageDelayed(eventHandler.obtainMessage(MSG_CHECK_TIMEOUT), 38000L);
        } else if ("devRemoved".equals(m.name)) {
            final DeviceEntry dev = findDevice(m.deviceId);
            // An id that is not known has nothing to remove.
            if (dev != null) {

            StringBuilder s = new StringBuilder("on device removed - ");
            StringBuilder tmp = new StringBuilder("name: ");
            tmp.append(dev.name).append(", ").append("state: ");
            tmp.append(MediaPushUtils.stateToString(dev.state)).append(", ");
            tmp.append("position: ").append(TimeFormatter.formatTime(dev.currentPosition * 1000, true)).append("/").append(TimeFormatter.formatTime(dev.duration * 1000, true)).append(", ");
            tmp.append("id: ").append(dev.ID).append(", ");
            tmp.setLength(tmp.length() - 2);
            s.append(tmp.toString()).toString();

            // Removal uses the same hash-code key as findDevice, so the entry found above is the
            // one dropped.
            devices.remove(m.deviceId.hashCode());

            final HashSet<DLNAMediaControllerListener> ls = listeners;
            if (ls != null && ls.size() > 0)
            {
                // An action still in flight is reported as failed with code 1 before listeners
                // hear of the removal.
                final String action = dev.currentActionName();
                if (action != null)
                {
                    final DLNAMediaControllerListener[] array = new DLNAMediaControllerListener[listeners.size()];
                    listeners.toArray(array);
                    for (DLNAMediaControllerListener l : array) l.onDevExecuteActionFailure(dev.ID, action, 1);
                }
                if (listeners.size() > 0) {
                    final DLNAMediaControllerListener[] array = new DLNAMediaControllerListener[listeners.size()];
                    listeners.toArray(array);
                    for (DLNAMediaControllerListener l : array) l.onDevRemoved(dev);
                }
            }

            // With no devices left the liveness check stops and the heartbeat drops back to 6 s,
            // but only while the controller is open.
            if (devices.size() == 0)
            {
                eventHandler.removeMessages(MSG_CHECK_TIMEOUT);
                eventHandler.removeMessages(MSG_HEARTBEAT);
                if (!isClosed()) {
                    eventHandler.sendMessageDelayed(eventHandler.obtainMessage(MSG_HEARTBEAT), 6000L);
                }
            }
            }
        } else if ("statusUpdate".equals(m.name)) {
            final DeviceEntry dev = findDevice(m.deviceId);
            if (dev != null) {
                // Stays UNKNOWN unless a field actually changes, and in that case no listener is
                // called.
                DLNAMediaControllerListener.StatusType type = DLNAMediaControllerListener.StatusType.UNKNOWN;

                if (m.payload instanceof Object[])
                {
                    final Object[] data = (Object[])m.payload;
                    // Only a two-string [key, value] pair is handled; any other payload leaves the
                    // device untouched, lastSeen included.
                    if (data.length == 2 && data[0] instanceof String && data[1] instanceof String)
                    {
                        final String key = (String)data[0];
                        final String val = (String)data[1];
                        final PendingAction oldAction = dev.pendingAction;

                        if ("state".equals(key))
                        {
                            final DLNADevInfo.State state;
                            if (val == null || val.length() == 0)
                                state = DLNADevInfo.State.STOPPED;
                            else
                            {
                                // Locale.ROOT keeps the lowercasing independent of the device
                                // language. Anything other than playing or paused_playback, for
                                // example TRANSITIONING, maps to STOPPED.
                                final String state_str = val.toLowerCase(Locale.ROOT);
                                if ("playing".equals(state_str)) state = DLNADevInfo.State.PLAYING;
                                else if ("paused_playback".equals(state_str)) state = DLNADevInfo.State.PAUSED;
                                else state = DLNADevInfo.State.STOPPED;
                            }

                            if (dev.state != state)
                            {
                                String msg = dev.name + " status had changed - " + MediaPushUtils.stateToString(dev.state) + " -> " + MediaPushUtils.stateToString(state);
                                dev.state = state;
                                type = DLNAMediaControllerListener.StatusType.STATE;
                                if (dev.pendingAction.ordinal() == 1) dev.pendingAction = PendingAction.IDLE;
                                // When the new state equals the requested target, either
                                // previousState or pendingState, both targets are reset and the
                                // pending action is cleared, so pollDevices issues no further
                                // state commands.
                                if (state == dev.previousState || state == dev.pendingState)
                                {
                                    dev.pendingState = dev.previousState = DLNADevInfo.State.UNKNOWN;
                                    dev.pendingAction = PendingAction.IDLE;
                                }
                            }
                        } else if ("advrTimeout".equals(key)) {
                            // A non-numeric value such as abc makes Integer.valueOf throw, and the
                            // timeout becomes -1.
                            try { dev.advrTimeout = val == null ? -1 : Integer.valueOf(val); } catch (Throwable ex) { dev.advrTimeout = -1; }
                            dev.lastSeen = System.currentTimeMillis();
                        } else if ("url".equals(key)) {
                            // An empty or unchanged URL is not reported, but a pending
                            // URL-and-duration refresh is still marked done.
                            if (val.length() > 0 && !val.equals(dev.url))
                            {
                                dev.url = val;
                                String msg = dev.name + " on got url " + val;
                                type = DLNAMediaControllerListener.StatusType.URL;
                            }
                            if (dev.pendingAction == PendingAction.UPDATE_URL_AND_DURATION)
                            {
                                dev.pendingAction = PendingAction.IDLE;
                            }
                        } else if ("duration".equals(key)) {
                            // The parsed time is scaled by 1000, so a parse result of 90 is stored
                            // as 90000; zero or negative results are not stored.
                            final int duration = TimeFormatter.parseTime(val) * 1000;
                            if (duration > 0 && duration != dev.duration)
                            {
                                dev.duration = duration;
                                String msg = dev.name + " on got duration " + val;
                                type = DLNAMediaControllerListener.StatusType.DURATION;
                            }
                            if (dev.pendingAction == PendingAction.UPDATE_URL_AND_DURATION)
                            {
                                dev.pendingAction = PendingAction.IDLE;
                            }
                        } else if ("position".equals(key)) {
                            // The pending position request is cleared before the comparison, so an
                            // unchanged position still completes it.
                            if (dev.pendingAction == PendingAction.UPDATE_POSITION)
                            {
                                dev.pendingAction = PendingAction.IDLE;
                            }
                            final int position = TimeFormatter.parseTime(val) * 1000;
                            if (position != dev.currentPosition)
                            {
                                String msg = dev.name + " position update " + val;
                                dev.currentPosition = position;
                                type = DLNAMediaControllerListener.StatusType.CURRENT_POSITION;
                            }
                        }

                        if (oldAction != dev.pendingAction)
                        {
                            String msg = dev.name + " on action " + DeviceEntry.actionName(oldAction) + " done.";
                        }

                        // Any well-formed pair counts as contact for the 30 s liveness check.
                        dev.lastSeen = System.currentTimeMillis();
                    }
                }
                if (type != DLNAMediaControllerListener.StatusType.UNKNOWN)
                {
                    final HashSet<DLNAMediaControllerListener> ls = listeners;
                    if (ls != null && ls.size() > 0)
                    {
                        final DLNAMediaControllerListener[] array = new DLNAMediaControllerListener[listeners.size()];
                        listeners.toArray(array);
                        for (DLNAMediaControllerListener l : array) l.onDevStatusUpdate(dev, type);
                        // The poll is rescheduled here only when at least one listener was
                        // notified.
                        schedulePoll();
                    }
                }
            }
        } else if ("actionRes".equals(m.name)) {
            // arg1 is 0 on success; otherwise it is passed to listeners as the failure code.
            final boolean success = m.arg1 == 0;
            String action = (String)m.payload;
            // Native action names are renamed, so listeners see SetUrl and Start instead.
            if ("SetAVTransportURI".equals(action))
            {
                action = "SetUrl";
            }
            else if ("Play".equals(action))
            {
                action = "Start";
            }
            // Results for a device not in the registry are dropped without notifying anyone.
            final DeviceEntry dev = findDevice(m.deviceId);
            if (dev != null)
            {
                if (success)
                {
                    final PendingAction oldAction = dev.pendingAction;

                    if ("SetUrl".equals(action))
                    {
                        if (dev.pendingAction == PendingAction.SET_URL)
                        {
                            // Resetting duration to 0 makes the next reported duration count as a
                            // change, even if it equals the old one.
                            dev.pendingUrl = null;
                            dev.duration = 0;
                            dev.pendingAction = PendingAction.IDLE;
                        }
                    }
                    else if ("Seek".equals(action))
                    {
                        if (dev.pendingAction == PendingAction.SEEK)
                        {
                            // Only a successful Seek resets seekTarget to -1; until then
                            // pollDevices reissues the seek after each timeout.
                            dev.seekTarget = -1;
                            dev.pendingAction = PendingAction.IDLE;
                        }
                    }

                    if (oldAction != dev.pendingAction)
                    {
                        String msg = dev.name + " on action " + DeviceEntry.actionName(oldAction) + " done.";
                    }

                    dev.lastSeen = System.currentTimeMillis();
                }

                final HashSet<DLNAMediaControllerListener> ls = listeners;
                if (ls != null)
                {
                    // Here a non-null but empty set is also accepted; the array is then empty and
                    // nothing is called.
                    final DLNAMediaControllerListener[] array = new DLNAMediaControllerListener[ls.size()];
                    listeners.toArray(array);
                    if (success)
                    {
                        for (DLNAMediaControllerListener l : array) l.onDevExecuteActionSuccess(dev.ID, action);
                    }
                    else
                    {
                        for (DLNAMediaControllerListener l : array) l.onDevExecuteActionFailure(dev.ID, action, m.arg1);
                    }
                }

                // Polling runs after every result for a known device, success or not, so the next
                // command can be chosen.
                schedulePoll();
            }
        } else {
            String msg = "on unsupport msg - " + m;
        }
    }

    /**
     * Returns false without queuing when the controller is closed or DlnaUtils reports not ready.
     * Otherwise the action runs on the action handler, at once when delayMillis is 0 or negative,
     * else after that delay.
     */
    public static boolean queueAction(ControllerAction action) {
        if (isClosed()) {
            new StringBuilder("reject to send action \"").append(action.name).append("\" to ").append(action.deviceId).append(", DLNAMediaController had not open!").toString();
            return false;
        }
        if (!DlnaUtils.isReady()) {
            return false;
        }
        if (action.delayMillis <= 0) {
            actionHandler.obtainMessage(ACTION_PERFORM, action).sendToTarget();
        } else {
            actionHandler.sendMessageDelayed(actionHandler.obtainMessage(ACTION_PERFORM, action), action.delayMillis);
        }
        return true;
    }

    public static boolean isNetworkReady() {
        return DlnaUtils.isAvailable();
    }

    /**
     * Walks every device once and may queue one command per device. Returns true while any device
     * has an UNKNOWN state or a current action, which keeps schedulePoll and MSG_POLLING
     * repeating.
     */
    public static boolean pollDevices() {
        boolean hasNext = false;
        for (int i = 0, z = devices.size(); i != z; ++i) {
            DeviceEntry dev = devices.valueAt(i);
            if (!hasNext) {
                // Read before this pass changes the device, so the result reflects each device as
                // it stood at the start of the pass.
                hasNext = dev.state == DLNADevInfo.State.UNKNOWN || dev.currentActionName() != null;
            }

            // Four timeout counts end the action: listeners get failure code 2, the counter
            // resets, and a devTimeout command is queued in place of a normal one.
            if (dev.timeoutCount >= 4) {
                new StringBuilder("communication with \"").append(dev.name).append("\" timeout").toString();

                final HashSet<DLNAMediaControllerListener> ls = listeners;
                if (ls != null && ls.size() > 0) {
                    final String action = dev.currentActionName();
                    if (action != null) {
                        final DLNAMediaControllerListener[] array = new DLNAMediaControllerListener[listeners.size()];
                        listeners.toArray(array);
                        for (DLNAMediaControllerListener l : array) l.onDevExecuteActionFailure(dev.ID, action, 2);
                    }
                }

                dev.timeoutCount = 0;
                queueAction(ControllerAction.createNamed(dev.ID, "devTimeout"));
                continue;
            }

            // A pending action younger than 2 s is left alone. An older one adds a timeout and
            // restarts the clock, then falls through so the command is chosen and sent again; with
            // actionStartTime 2500 ms in the past, timeoutCount goes from 0 to 1.
            if (dev.pendingAction != PendingAction.IDLE) {
                final long now = System.currentTimeMillis();
                if (now - dev.actionStartTime > 2000L) {
                    String msg = dev.name + " action " + DeviceEntry.actionName(dev.pendingAction) + " timeout!";
                    ++dev.timeoutCount;
                    dev.actionStartTime = now;
                } else {
                    continue;
                }
            } else {
                // An idle device keeps its clock at the current time, so the next action is timed
                // from now, and its timeout count is cleared.
                dev.actionStartTime = System.currentTimeMillis();
                dev.timeoutCount = 0;
            }

            ControllerAction action = null;
            // Without a known state nothing else is tried, and GetTransportInfo asks for it.
            if (dev.state == DLNADevInfo.State.UNKNOWN) {
                dev.pendingAction = PendingAction.UPDATE_STATE;
                action = ControllerAction.createNamed(dev.ID, "GetTransportInfo");
            } else {
                // A newly requested state replaces the previous target, and pendingState is
                // cleared so the request is taken once.
                if (dev.pendingState != DLNADevInfo.State.UNKNOWN) {
                    dev.previousState = dev.pendingState;
                    dev.pendingState = DLNADevInfo.State.UNKNOWN;
                }
                if (dev.previousState != DLNADevInfo.State.UNKNOWN && dev.previousState != dev.state) {
                    // drive the device towards the requested state, chosen by its ordinal
                    switch (dev.previousState.ordinal()) {
                    case 1:
                        dev.pendingAction = PendingAction.UPDATE_STATE;
                        action = ControllerAction.createNamed(dev.ID, "stop");
                        break;
                    // For target ordinal 2, a device already STOPPED counts as done: the target is
                    // cleared and no command is sent.
                    case 2:
                        if (dev.state == DLNADevInfo.State.STOPPED) {
                            dev.previousState = DLNADevInfo.State.UNKNOWN;
                            dev.pendingAction = PendingAction.IDLE;
                            break;
                        }
                        dev.pendingAction = PendingAction.UPDATE_STATE;
                        action = ControllerAction.createNamed(dev.ID, "pause");
                        break;
                    // For target ordinal 3, a queued play action from the entry goes first; a
                    // plain play is sent only when none is left.
                    case 3:
                        action = dev.nextPlayAction();
                        if (action == null) {
                            dev.pendingAction = PendingAction.UPDATE_STATE;
                            action = ControllerAction.createNamed(dev.ID, "play");
                        }
                        break;
                    default:
                        dev.pendingAction = PendingAction.IDLE;
                        break;
                    }
                } else {
                    // With no outstanding target, only state ordinals 2 and 3 get further work, in
                    // this order: pause before a queued play action while PLAYING, then seek, then
                    // a position refresh.
                    switch (dev.state.ordinal()) {
                    case 2:
                    case 3:
                        if (dev.nextPlayAction() != null && dev.state == DLNADevInfo.State.PLAYING) {
                            dev.pendingAction = PendingAction.UPDATE_STATE;
                            action = ControllerAction.createNamed(dev.ID, "pause");
                        } else if (dev.pendingSeek >= 0 || dev.seekTarget >= 0) {
                            if (dev.pendingSeek >= 0) {
                                dev.seekTarget = dev.pendingSeek;
                                dev.pendingSeek = -1;
                            }
                            dev.pendingAction = PendingAction.SEEK;
                            // seekTarget is divided by 1000, so a pending seek of 65000 is sent as
                            // 65, with 0 as the second argument.
                            action = ControllerAction.createWithArgs(dev.ID, "seek", dev.seekTarget / 1000, 0, null);
                        } else if (dev.positionDirty) {
                            dev.pendingAction = PendingAction.UPDATE_POSITION;
                            dev.positionDirty = false;
                            action = ControllerAction.createNamed(dev.ID, "GetPositionInfo");
                        } else dev.pendingAction = PendingAction.IDLE;
                        break;
                    default:
                        dev.pendingAction = PendingAction.IDLE;
                        break;
                    }
                }
            }
            // queueAction's result is not checked here; a refused command leaves pendingAction
            // set, so later polls count it as timed out and send it again.
            if (action != null) {
                queueAction(action);
            }
        }
        return hasNext;
    }

    public static void requestRefresh() {
        // Queues a refresh command, subject to the same open and readiness checks as any other
        // action.
        queueAction(ControllerAction.create("refresh"));
    }

    public static void performAction(ControllerAction action) {
        try {
            // A follow-up attached to the action is sent first, then the action itself. Both sends
            // share one catch, so an exception from the first skips the second.
            if (action.followUp != null) nativeSendAction(action.followUp.deviceId, action.followUp.name, action.followUp.arg1, action.followUp.arg2, action.followUp.payload);
            nativeSendAction(action.deviceId, action.name, action.arg1, action.arg2, action.payload);
        } catch (Throwable ex) {
        }
    }

    public static Handler getActionHandler() {
        return actionHandler;
    }

    /**
     * ID must be non-null. Lookup is by hash code, so a different ID with the same hash code
     * returns that other device.
     */
    public static DeviceEntry findDevice(String ID) {
        return devices.get(ID.hashCode());
    }

    /**
     * Closed when openCount is zero or below, or when actionHandler is unset; queueAction and the
     * removal branch both check this.
     */
    public static boolean isClosed() {
        return openCount.get() <= 0 || actionHandler == null;
    }

    /**
     * Runs one poll immediately. While it reports more work, a single delayed MSG_POLLING is kept
     * pending, otherwise any pending one is cancelled; the hasMessages check stops repeated calls
     * from stacking polling chains.
     */
    public static void schedulePoll() {
        if (pollDevices()) {
            if (!eventHandler.hasMessages(MSG_POLLING)) {
                eventHandler.sendMessageDelayed(eventHandler.obtainMessage(MSG_POLLING), POLLING_INTERVAL);
            }
        } else {
            eventHandler.removeMessages(MSG_POLLING);
        }
    }

    /**
     * Bound to the main looper, so all registry changes made through it happen on one thread.
     */
    public static class EventHandler extends Handler {
        public EventHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_REMOTE_EVENT:
                DMCImpl.dispatchMessage((ControllerMessage)msg.obj);
                break;
            case MSG_POLLING:
                // The chain stops by itself once pollDevices returns false, and schedulePoll
                // restarts it.
                if (pollDevices()) {
                    sendMessageDelayed(obtainMessage(MSG_POLLING), POLLING_INTERVAL);
                }
                break;
            case MSG_CHECK_TIMEOUT:
                // With no devices the check is not rescheduled; the next devAdded starts it again.
                if (devices.size() == 0) break;
                long now = System.currentTimeMillis();
                for (int count = devices.size(), i = 0; i != count; ++i)
                {
                    final DeviceEntry dev = devices.valueAt(i);
                    // A device silent for more than 30 s gets a timeout action. lastSeen is
                    // refreshed by devAdded, well-formed status pairs and successful action
                    // results.
                    if (now - dev.lastSeen > 30000L)
                    {
                        new StringBuilder().append(dev.name).append(" timeout").toString();

                        queueAction(ControllerAction.createTimeout(dev.ID));
                    }
                }
                // Repeats every 38 s while at least one device is known.
                sendMessageDelayed(obtainMessage(MSG_CHECK_TIMEOUT), 38000L);
                break;
            case MSG_HEARTBEAT:
                // A search is sent and the heartbeat rescheduled only if queueAction accepts it,
                // so closing the controller ends this chain. The next run comes after 6 s with no
                // devices and after 15 s otherwise.
                if (queueAction(ControllerAction.create("search")))
                {
                    sendMessageDelayed(obtainMessage(MSG_HEARTBEAT), devices.size() == 0 ? HEARTBEAT_INTERVAL : 15000L);
                }
                break;
            }
        }
    }
}
