package app.framework.core;

/** Switches of the start-up flow. */
public final class FeatureFlags {
    public static final FeatureFlags instance = new FeatureFlags();

    /** Whether the splash asks for the app's runtime permissions. */
    public boolean needsPermission() {
        return true;
    }
}
