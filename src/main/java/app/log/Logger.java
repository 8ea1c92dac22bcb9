/*
 * Static logging front end that formats messages and forwards them to a replaceable LogListener.
 * Every level method formats only when arguments are passed, then hands the text to logger. logger
 * starts as noOpLogger, so everything is discarded until another listener is assigned. flush goes
 * straight to the log backend instead of the listener.
 */
package app.log;

import com.uc.sdk.ulog.LogInternal;

import logging.core.LogBackend;

import android.util.Log;

import h.g.util.TextUtil;

public class Logger {

    /**
     * Every method is empty, so while this is the listener, all levels are dropped.
     */
    public static LogListener noOpLogger = new LogListener() {
        @Override
        public void verbose(String tag, String message) {

        }

        @Override
        public void debug(String tag, String message) {

        }

        @Override
        public void info(String tag, String message) {

        }

        @Override
        public void warn(String tag, String message) {

        }

        @Override
        public void error(String tag, String message) {

        }
    };

    /**
     * Public and mutable; setting it to null makes every method here return without logging.
     */
    public static LogListener logger = noOpLogger;

    public static void verbose(String tag, String format, Object... args) {
        if (logger != null) {
            // With no args, formatting is skipped, so a message such as "100%" passes unchanged.
            // With args, the same text goes through String.format, and a stray % can make it
            // throw.
            if (args != null && args.length > 0)
                format = String.format(format, args);
            logger.verbose(tag, format);
        }
    }

    public static void logv(String tag, String format, Object... args) {
        verbose(tag, format, args);
    }

    /** Writes the buffered lines of the log appender out now. */
    public static void flush() {
        LogBackend backend = LogInternal.getImpl();
        if (backend != null) {
            backend.appenderFlush(true);
        }
    }

    public static void log(String message) {
        // Always logs at debug level under the fixed tag Logger.
        debug("Logger", message);
    }

    public static void debug(String tag, String format, Object... args) {
        if (logger != null) {
            if (args != null && args.length > 0)
                format = String.format(format, args);
            logger.debug(tag, format);
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (logger != null) {
            if (args != null && args.length > 0)
                format = String.format(format, args);
            logger.info(tag, format);
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (logger != null) {
            if (args != null && args.length > 0)
                format = String.format(format, args);
            logger.warn(tag, format);
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (logger != null) {
            if (args != null && args.length > 0)
                format = String.format(format, args);
            logger.error(tag, format);
        }
    }

    /**
     * Logs at debug level, not error. A null format becomes empty, so format "fetch" yields
     * "fetch", two spaces, then the full stack trace of e.
     */
    public static void logException(String tag, Throwable e, String format, Object... args) {
        if (logger != null) {
            if (args != null && args.length > 0) {
                format = String.format(format, args);
            }
            format = null == format ? "" : format;
            format = TextUtil.buildString(format, "  ").append(Log.getStackTraceString(e)).toString();

            logger.debug(tag, format);
        }
    }

    public interface LogListener {
        void verbose(String tag, String message);

        void debug(String tag, String message);

        void info(String tag, String message);

        void warn(String tag, String message);

        void error(String tag, String message);
    }
}
