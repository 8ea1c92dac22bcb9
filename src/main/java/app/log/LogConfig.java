package app.log;

import java.io.File;

import app.util.ApplicationContext;
import logging.core.ULogSetup;

/** Where the file log (ULog) writes: the directories it was set up with, else its defaults. */
public final class LogConfig {
    public static String logDirectory() {
        ULogSetup setup = ULogSetup.INSTANCE;
        if (setup != null && setup.logDir != null) {
            return setup.logDir;
        }
        return new File(ApplicationContext.get().getFilesDir(), "ulog").getAbsolutePath();
    }

    public static String cacheDirectory() {
        ULogSetup setup = ULogSetup.INSTANCE;
        if (setup != null && setup.cacheDir != null) {
            return setup.cacheDir;
        }
        return new File(ApplicationContext.get().getCacheDir(), "ulog").getAbsolutePath();
    }
}
