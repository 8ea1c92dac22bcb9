package com.tordania.account.core.track.entry;

/**
 * The entry type of the login that is running ("entry_type" of the login screen's intent), which
 * the login events carry; null outside a login.
 */
public final class EntryType {
    private static volatile String entryType;

    private EntryType() {
    }

    public static String getEntryType() {
        return entryType;
    }

    public static void setEntryType(String type) {
        entryType = type;
    }
}
