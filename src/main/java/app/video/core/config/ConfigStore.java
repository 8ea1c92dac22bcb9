package app.video.core.config;

import android.os.Bundle;

import app.video.ApolloConfigListener;

/**
 * Apollo/Muse player settings: values by key, and the listener told about a changed key.
 */
public final class ConfigStore {
    public static final ConfigStore config = new ConfigStore();

    public final Bundle values = new Bundle();
    public ApolloConfigListener changeListener;
}
