// Stand-in for the Apollo media config: reads the numbered options set through Settings.setOption.
package com.uc.apollo.media.base;

import com.uc.apollo.Settings;

public class Config {
    public static boolean get(int key, boolean defaultValue) {
        return Settings.getOption(key, defaultValue);
    }
}
