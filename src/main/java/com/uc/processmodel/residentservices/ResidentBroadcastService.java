/*
 * Lets other processes subscribe to system broadcasts by sending internal messages. Each sender,
 * keyed by process class and business service, owns an IntentFilter in registeredFilters. One
 * FilterReceiver is registered for the union of all their actions. Register (101) and unregister
 * (102) messages are also persisted by cacheMessage, whose merging through mergeMessage adds and
 * removes actions in the stored filter. When a broadcast arrives, dispatchBroadcast finds every
 * key whose filter has the action, loads that key's cached message and sends message 301 with the
 * intent back to the original sender. restoreBroadcasts replays cached registrations through the
 * component.
 */
package com.uc.processmodel.residentservices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import app.util.SystemUtil;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.stat.StatisticianGuard;
import h.g.util.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A business implementation to cache registered broadcast filters and dispatch the broadcast events.
 */
public class ResidentBroadcastService extends ResidentService {

    /**
     * Actions whose initial sticky broadcasts are ignored.
     */
    public static final List<String> IGNORED_STICKY_ACTIONS =
            Arrays.asList(ConnectivityManager.CONNECTIVITY_ACTION);

    /**
     * A dynamically registered receiver that dispatches matching broadcasts to the registered
     * client(s).
     */
    public class FilterReceiver extends BroadcastReceiver {
        /**
         * Passes itself along so that dispatchBroadcast can ask whether this delivery is the
         * initial sticky broadcast.
         */
        @Override
        public void onReceive(final Context context, final Intent intent) {
            dispatchBroadcast(this, intent);
        }
    }

    /**
     * Guarded by synchronizing on the map itself in registerFilter, unregisterFilter and
     * findReceiverKeys. Its keys equal the cache keys, so a key found here loads the persisted
     * registration.
     */
    public final HashMap<String, IntentFilter> registeredFilters;// 存放内存的已注册的Action
    // <cache key: intent_filter>
    public FilterReceiver receiver;

    public ResidentBroadcastService(ProcessComponent component, boolean clearCache) {
        super(component, clearCache);
        registeredFilters = new HashMap<>();
    }

    @Override
    public void onMessage(final Message2 msg) {
        // The check comes before caching, so other message types are neither persisted nor acted
        // on.
        if (msg.getType() != 131072) {// 不处理非内部消息。
            return;
        }

        cacheMessage(msg);

        final short messageId = msg.getId();
        switch (messageId) {
            case 101: // register broadcast
                registerFilter(msg);
                break;

            case 102: // unregister broadcast
                unregisterFilter(msg);
                break;

            default:
                break;
        }
    }

    @Override
    public String buildCacheKey(Message2 msg) {
        // Unlike alarm keys there is no request code, so each sender service has a single cache
        // entry holding all its actions.
        return buildFilterKey(msg);
    }

    @Override
    public Message2 mergeMessage(final Message2 oldMsg, final Message2 newMsg) {
        final short messageId = newMsg.getId();
        switch (messageId) {
            case 101:
                if (oldMsg == null) {
                    return newMsg;
                }
                final IntentFilter newFilter = (IntentFilter) newMsg.getContent().get("intent_filter");
                final IntentFilter finalFilter = mergeFilters((IntentFilter) oldMsg.getContent().get("intent_filter"), newFilter);
                oldMsg.getContent().putParcelable("intent_filter", finalFilter);
                return oldMsg;
            case 102:
                if (oldMsg != null) {
                    final IntentFilter filterToRemove =
                            (IntentFilter) newMsg.getContent().get("intent_filter");
                    final IntentFilter oldFilter =
                            (IntentFilter) oldMsg.getContent().get("intent_filter");
                    if (oldFilter != null && filterToRemove != null && filterToRemove.countActions() > 0) {
                        for (final Iterator<String> it = oldFilter.actionsIterator(); it.hasNext(); ) {
                            if (filterToRemove.hasAction(it.next())) {
                                it.remove();
                            }
                        }
                    }
                    if (oldFilter != null && oldFilter.countActions() > 0) {
                        oldMsg.getContent().putParcelable("intent_filter", oldFilter);
                        return oldMsg;
                    }
                }
            default:
                return null;
        }
    }

    /**
     * Mutates and returns oldFilter, adding only the actions it lacks. When oldFilter is null the
     * newFilter instance itself is returned. newFilter must not be null when oldFilter is not.
     * Only actions are copied; categories and data specs of newFilter are not.
     */
    public final IntentFilter mergeFilters(final IntentFilter oldFilter, final IntentFilter newFilter) {
        if (oldFilter == null) {
            return newFilter;
        } else {
            for (final Iterator<String> iterator = newFilter.actionsIterator(); iterator.hasNext(); ) {
                final String action = iterator.next();
                if (!oldFilter.hasAction(action)) {
                    oldFilter.addAction(action);
                }
            }
            return oldFilter;
        }
    }

    @Override
    public boolean isCacheable(final Message2 msg) {
        final int msgId = msg.getId();
        // Unregister messages are cacheable too, so they can shrink the stored filter through
        // mergeMessage.
        return msgId == 101 || msgId == 102;
    }

    /**
     * Register a broadcast filter for the sender of the message, merging it with the filter that
     * sender registered before.
     */
    public final void registerFilter(final Message2 msg) {
        // Without a context nothing is registered, although onMessage has already cached the
        // message.
        final Context context = getContext();
        if (context == null) {
            return;
        }

        synchronized (registeredFilters) {
            // The key is null when sender info is missing. HashMap accepts a null key, so such
            // registrations share one entry.
            final String hostKey = buildFilterKey(msg);
            IntentFilter origFilter = registeredFilters.get(hostKey);
            IntentFilter toAdd = (IntentFilter) msg.getContent().getParcelable("intent_filter");
            // A filter without actions is rejected before the map or the receiver changes.
            if (toAdd == null || toAdd.countActions() <= 0) {
                final String errMsg = "Register broadcast fail, not specify the filter";
                SystemUtil.reportStat("process_broadcast", errMsg);
                return;
            }

            if (origFilter == null) {// 第一次添加，直接放入表。
                SystemUtil.reportStatTertiary("process_broadcast", "First register on: " + hostKey);
                registeredFilters.put(hostKey, toAdd);
            } else {
                // origFilter is extended in place. The put keeps the same instance under the key.
                toAdd = mergeFilters(origFilter, toAdd);
                registeredFilters.put(hostKey, toAdd);
                SystemUtil.reportStatTertiary("process_broadcast", "Merged filter size = " + toAdd.countActions());
            }

            // A registered receiver's filter cannot be changed, so each registration unregisters
            // the receiver and registers it again with the new union. The first time there is
            // nothing to unregister.
            if (receiver == null) {
                // Create the dynamic receiver and register it.
                receiver = new FilterReceiver();
            } else {
                try {
                    context.unregisterReceiver(receiver);
                } catch (Throwable throwable) {
                    // The receiver may not be registered at this point.
                }
            }

            // The union is built into a fresh filter so that no sender's stored filter is mutated.
            // Only actions carry over.
            final IntentFilter allActions = new IntentFilter();
            for (final IntentFilter filter : registeredFilters.values()) {
                mergeFilters(allActions, filter);
            }

            try {
                // The receiver is registered once, with the actions of all senders.
                context.registerReceiver(receiver, allActions);
            } catch (Throwable throwable) {
                // Registration failures are ignored.
            }
        }
    }

    /**
     * Unregister the registered broadcasts.
     */
    public final void unregisterFilter(final Message2 msg) {
        // Unknown keys are reported and ignored. A missing filter in the message is ignored
        // without a report.
        synchronized (registeredFilters) {
            final String key = buildFilterKey(msg);
            if (!registeredFilters.containsKey(key)) {
                SystemUtil.reportStatSecondary("process_broadcast",
                        "Not found record by this key, will not unregister: " + key);
                return;
            }

            final IntentFilter withoutAction =
                    (IntentFilter) msg.getContent().getParcelable("intent_filter");
            if (withoutAction == null) {
                return;
            }
            final IntentFilter oldFilter = registeredFilters.get(key);
            // The matching actions are removed from the stored filter in place.
            for (final Iterator<String> iterator = oldFilter.actionsIterator(); iterator.hasNext(); ) {
                if (withoutAction.hasAction(iterator.next())) {
                    iterator.remove();
                }
            }

            // An emptied filter is dropped, so the map holds only senders with at least one
            // action.
            if (oldFilter.countActions() <= 0) {
                registeredFilters.remove(key);
            }

            final Context context = getContext();
            // The receiver is unregistered only when no sender remains. Otherwise it keeps its old
            // union, and broadcasts for removed actions find no keys in dispatchBroadcast. The
            // receiver field stays set, so the next registerFilter call goes through its
            // unregister-then-register path.
            if (registeredFilters.isEmpty() && context != null) {
                SystemUtil.reportStatTertiary("process_broadcast",
                        "No broadcast filter in the map, unregister the receiver");
                try {
                    context.unregisterReceiver(receiver);
                } catch (Throwable throwable) {
                    // Unregistration failures are ignored.
                }
            }
        }
    }

    /**
     * Returns a key for each sender whose filter has the action. The result is empty, not null,
     * when none match.
     */
    public final ArrayList<String> findReceiverKeys(String action) {
        if (registeredFilters == null) {
            return null;
        }

        synchronized (registeredFilters) {
            final ArrayList<String> receiverKeys = new ArrayList<>();
            // Find the corresponding key which can be used to retrieve the registered client.
            for (final Map.Entry<String, IntentFilter> entry : registeredFilters.entrySet()) {
                IntentFilter intentFilter = entry.getValue();
                if (intentFilter != null && intentFilter.hasAction(action)) {
                    receiverKeys.add(entry.getKey());
                }
            }
            return receiverKeys;
        }
    }

    /**
     * Dispatch a incoming broadcast to the registered client(s), the client info was supplied when
     * the filter was to register.
     */
    public final void dispatchBroadcast(final FilterReceiver receiver, final Intent incomingIntent) {
        // registerFilter re-registers the receiver each time, which can replay the current
        // connectivity sticky broadcast. Those initial deliveries are dropped for the listed
        // actions.
        final String actionName = incomingIntent.getAction();
        // Avoid initial sticky broadcasts for some actions.
        final boolean ignoreInitialSticky = receiver != null && receiver.isInitialStickyBroadcast() &&
                actionName != null && IGNORED_STICKY_ACTIONS.contains(actionName);
        if (ignoreInitialSticky) {
            SystemUtil.reportStatTertiary("process_broadcast", "Broadcast filter (initial sticky broadcast): " + actionName);
            return;
        }

        // registeredFilters is created in the constructor, so the list here is never null.
        final ArrayList<String> receivers = findReceiverKeys(actionName);
        if (receivers.isEmpty()) {
            return;
        }

        SystemUtil.reportStat("process_broadcast", TextUtil
                .newBuilder("Broadcast come：")
                .append(incomingIntent.toString())
                .toString());

        for (final String key : receivers) {
                try {
                    // The cached registration supplies the sender and business service to reply
                    // to. Keys with no stored message, or without that info, are skipped.
                    Message2 cachedMessage = loadMessage(key);
                    if (cachedMessage == null || cachedMessage.getFrom() == null || cachedMessage.getFromBusinessService() == null) {
                        continue;
                    }

                    final String action = incomingIntent.getAction();
                    final String targetProc = cachedMessage.getFrom().getProcessClzName();
                    final String targetServ = cachedMessage.getFromBusinessService().getName();

                    StatisticianGuard.check("broadcast_rcv");
                    SystemUtil.reportStat("process_broadcast", "Notify " + cachedMessage.getFrom().getProcessClzName());

                    // Message 301 goes from the registration's recipient back to its sender,
                    // carrying the full incoming intent and filtered to the registering business
                    // service.
                    final Message2 notifyMsg = Message2
                            .obtainSystemMessage((short) 301, cachedMessage.getTo(), cachedMessage.getFrom());
                    notifyMsg.getContent().putParcelable("intent", incomingIntent);
                    notifyMsg.putServiceFilter(cachedMessage.getFromBusinessService());
                    ProcessClient.getInstance().sendMessage(notifyMsg);

                } catch (final ClassCastException e) {
                    e.printStackTrace();
                } catch (NoClassDefFoundError ex) {
                    clearCache();
                    throw ex;
                }

        }
    }

    /**
     * Build a key that used by registered receiver(this implementation).
     */
    public final String buildFilterKey(final Message2 msg) {
        // Returns null when the sender or its business service is missing. cacheMessage then does
        // not persist the message.
        return msg.getFrom() != null && msg.getFromBusinessService() != null ?
                TextUtil.concatThree(msg.getFrom().getProcessClzName(), "$", msg.getFromBusinessService().getName()) : null;
    }

    /**
     * Restore all cached message when the business service is triggered to init.
     */
    public void restoreBroadcasts() {
        // The map is shared with other ResidentService subclasses. Only register messages (101)
        // are replayed, and any RuntimeException clears the whole store and stops the loop.
        final Map<String, ?> all = getAllCached();
        SystemUtil.reportStat("process_broadcast",
                String.format(Locale.ENGLISH, "创建不间断广播服务，从持久层取出%d条缓存的注册消息", all.size()));

        for (Map.Entry<String, ?> cacheEntry : all.entrySet()) {
            try {
                final String compressed = (String) cacheEntry.getValue();
                final Bundle bundle = SystemUtil.base64ToBundle(compressed);
                final Message2 cached = Message2.fromBundle(bundle);
                if (cached.getId() == 101) {
                    SystemUtil.reportStat("process_broadcast", "Handle cached message " + cached.toString());
                    component.dispatchInternal(cached);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                clearCache();// Ignore persistent storage of this module if any problems.
                break;
            }
        }
    }

    /**
     * A static entry point that forwards to the given instance's dispatchBroadcast.
     */
    public static void dispatchBroadcastTo(ResidentBroadcastService s, FilterReceiver receiver, Intent intent) {
        s.dispatchBroadcast(receiver, intent);
    }

}
