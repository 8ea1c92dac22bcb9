/*
 * Base class for resident services that persist selected messages in one SharedPreferences store,
 * as Base64-encoded bundles under string keys. Subclasses decide which messages are stored
 * (isCacheable), under which key (buildCacheKey) and how a new message combines with the stored
 * one (mergeMessage). In mergeMessage a null result deletes the entry. The preferences object sits
 * in a static field, so every subclass instance reads, writes and clears the same store.
 */
package com.uc.processmodel.residentservices;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.util.SystemUtil;
import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.process.ipc.ProcessComponent;
import app.process.stat.StatisticianGuard;
import base.util.SharedPrefsUtils;
import h.g.util.TextUtil;

import java.util.Map;

public abstract class ResidentService extends BusinessModule {

    /**
     * Static and shared by all subclasses. volatile makes the double-checked initialization in
     * getPrefs publish the fully built object.
     */
    public static volatile SharedPreferences cachePrefs;

    /**
     * When asked, the shared store is wiped before any message is handled, which also removes the
     * entries of other services.
     */
    public ResidentService(final ProcessComponent component, boolean clearCache) {
        super(component);
        if (clearCache) {
            clearCache();
        }
    }

    /**
     * Return whether this message is need to cache into the persistent storage, each specific
     * {@link ResidentService} that holds the cache should differentiate itself
     */
    public abstract boolean isCacheable(final Message2 msg);

    /**
     * Build the key under which the message is cached.
     */
    public abstract String buildCacheKey(final Message2 msg);

    /**
     * Called by cacheMessage only when an entry exists for the key and decodes. The returned
     * message is stored, and null removes the key.
     */
    public abstract Message2 mergeMessage(final Message2 oldMsg, final Message2 newMsg);

    @Override
    public void onMessage(Message2 message) {
        // By default a message is only persisted. Subclasses that override this call cacheMessage
        // themselves.
        cacheMessage(message);
    }

    /**
     * Retrieves all cached messages.
     */
    public Map<String, ?> getAllCached() {
        return getPrefs().getAll();
    }

    public void clearCache() {
        SystemUtil.reportStat("swallow",
                "remove all message");
        // commit writes synchronously, unlike the apply calls in cacheMessage.
        getPrefs().edit().clear().commit();
    }

    /**
     * Double-checked locking creates the store once per process. The context of the first caller
     * is used, so getContext must not be null on that call.
     */
    public final SharedPreferences getPrefs() {
        if (cachePrefs == null) {
            synchronized (ResidentService.class) {
                if (cachePrefs == null) {
                    cachePrefs = SharedPrefsUtils.getPreferences(getContext(), "e3114413b665ecb0");
                }
            }
        }
        return cachePrefs;
    }

    public void removeCache(final String key) {
        getPrefs().edit().remove(key).commit();
        SystemUtil.reportStat("process_residentservice",
                "Remove cache: " + key);
    }

    /**
     * Null or non-cacheable messages are not stored. A new key stores the message as it is. An
     * existing key is decoded, merged with the new message and rewritten, or deleted when the
     * merge returns null.
     */
    public void cacheMessage(Message2 msg) {
        if (msg != null && isCacheable(msg)) {
            if (msg.getContent() != null) {
                msg.getContent().size();
            }

            String cacheKey = buildCacheKey(msg);
            if (cacheKey == null) {
                SystemUtil.reportStatSecondary("process_residentservice",
                        "Cache key is null, will not do cache");
                return;
            }

            if (getPrefs() == null) {
                SystemUtil.reportStatSecondary("process_residentservice",
                        "Can not get sharedpreferences, cache fail.");
                return;
            }

            //有同样的消息，需要做合并
            if (getPrefs().contains(cacheKey)) {
                Message2 oldMsg = null;
                String oldStr = getPrefs().getString(cacheKey, null);
                if (oldStr != null) {
                    SystemUtil.reportStatTertiary("process_residentservice",
                            TextUtil.newBuilder("Old message string size = ").append(oldStr.length()).toString());
                    try {
                        // If the stored string does not decode, oldMsg becomes null. The new
                        // message then overwrites the entry without merging.
                        oldMsg = Message2.fromBundle(SystemUtil.base64ToBundle(oldStr));
                        SystemUtil.reportStatTertiary("process_residentservice", "Old message = " + oldMsg.toString());
                        oldMsg.getContent().size();
                    } catch (Throwable throwable) {
                        //不应该出现
                        oldMsg = null;
                    }
                }

                if (oldMsg != null) {
                    //合并一下
                    msg = mergeMessage(oldMsg, msg);
                }

                if (msg != null) {
                    try {
                        msg.getContent().size();
                        SystemUtil.reportStat("process_residentservice", "Save a merged message: " + msg.toString());
                        // apply writes asynchronously, and a failure while encoding leaves the old
                        // entry unchanged.
                        getPrefs().edit().putString(cacheKey, SystemUtil.bundleToBase64(msg.toBundle())).apply();
                        int messageCount = getPrefs().getAll().size();
                        SystemUtil.reportStat("process_residentservice", messageCount + " messages in cache");
                    } catch (Throwable throwable) {
                        // Failures while saving the merged message are ignored.
                    }
                } else {
                    //消息反注册了
                    getPrefs().edit().remove(cacheKey).apply();
                    SystemUtil.reportStat("process_residentservice", "Resident service remove message: " + cacheKey);
                }

            } else {
                final String desc = TextUtil.newBuilder("Save a message: ").append(msg.toString()).toString();
                // Stored directly, in the same Base64 bundle form that loadMessage and the restore
                // methods decode.
                getPrefs().edit().putString(cacheKey, SystemUtil.bundleToBase64(msg.toBundle())).apply();
            }
            StatisticianGuard.check("res_cache");
        } else {
            String s = "No need to cache message: " + msg;
            ProcessClient.getInstance().onStarted();

        }
    }

    /**
     * Returns null for an absent key. Otherwise the string is decoded the same way cacheMessage
     * encoded it.
     */
    public Message2 loadMessage(final String key) {
        String compressed = getPrefs().getString(key, null);
        if (compressed == null) {
            return null;
        }
        Bundle octets = SystemUtil.base64ToBundle(compressed);
        return Message2.fromBundle(octets);
    }
}
