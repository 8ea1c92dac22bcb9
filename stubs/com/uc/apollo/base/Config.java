// Stand-in for the Apollo base config: the context and current activity known to Settings.
package com.uc.apollo.base;

import android.app.Activity;
import android.content.Context;

import com.uc.apollo.Settings;

public class Config {
    public static Context getContext() {
        return Settings.getContext();
    }

    public static Activity getActivity() {
        return Settings.getActivity();
    }
}
