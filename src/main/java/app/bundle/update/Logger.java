/*
 * Logging facade that forwards each debug, error and info call to a delegate logger and, when a
 * buffer queue has been set, also keeps a timestamped text copy of the message. Both steps run
 * only when isEnabled reports a non-null, enabled delegate. log and recordError skip the delegate
 * and the enabled check, and only buffer. One shared object is reachable through instance and
 * through the three holder classes.
 */
package app.bundle.update;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Queue;

public final class Logger implements app.bundle.support.Logger {

    public app.bundle.support.Logger delegate;
    public SimpleDateFormat dateFormat;
    public Queue<String> buffer;

    private Logger() {
    }

    /**
     * Builds one line from the timestamp, a space, the tag, a colon and the message, plus four
     * spaces and the throwable's message when one is given. Nothing happens while buffer is null,
     * and the date format is created on first use.
     */
    public final void appendToBuffer(String tag, String message, Throwable throwable) {
        if (buffer != null) {
            StringBuilder builder = new StringBuilder();
            if (dateFormat == null) {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
            }
            builder.append(dateFormat.format(new Date()));
            builder.append(" ");
            builder.append(tag);
            builder.append(": ");
            builder.append(message);
            if (throwable != null) {
                builder.append("    ");
                builder.append(throwable.getMessage());
            }
            buffer.add(builder.toString());
        }
    }

    /** Buffers a message that the caller has already handed to delegate. */
    public final void log(String tag, String message, Throwable throwable) {
        appendToBuffer(tag, message, throwable);
    }

    /**
     * Like log, this only buffers, whether or not the delegate is enabled.
     */
    public final void recordError(String tag, String message, Throwable throwable) {
        appendToBuffer(tag, message, throwable);
    }

    @Override
    public void debug(String tag, String message) {
        if (isEnabled()) {
            delegate.debug(tag, message);
            appendToBuffer(tag, message, null);
        }
    }

    @Override
    public void debug(String tag, String message, Throwable throwable) {
        if (isEnabled()) {
            delegate.debug(tag, message, throwable);
            appendToBuffer(tag, message, throwable);
        }
    }

    @Override
    public void error(String tag, String message) {
        if (isEnabled()) {
            delegate.error(tag, message);
            appendToBuffer(tag, message, null);
        }
    }

    @Override
    public void error(String tag, String message, Throwable throwable) {
        if (isEnabled()) {
            delegate.error(tag, message, throwable);
            appendToBuffer(tag, message, throwable);
        }
    }

    @Override
    public void info(String tag, String message) {
        if (isEnabled()) {
            delegate.info(tag, message);
            appendToBuffer(tag, message, null);
        }
    }

    @Override
    public boolean isEnabled() {
        // A null delegate turns off both forwarding and buffering in the level methods.
        return delegate != null && delegate.isEnabled();
    }

    /**
     * LoggerHolder.INSTANCE, LoggerHolder.logger, Holder.INSTANCE and SingletonHolder.instance all
     * refer to the one object in instance.
     */
    public static final class LoggerHolder {
        public static final Logger INSTANCE = Logger.instance;
        public static final Logger logger = INSTANCE;
    }

    public static final class Holder {
        public static final Logger INSTANCE = LoggerHolder.INSTANCE;
    }

    public static final class SingletonHolder {
        public static final Logger instance = LoggerHolder.INSTANCE;
    }

    /** Made here, not in a holder: a holder initialized first would otherwise leave this null. */
    public static final Logger instance = new Logger();
}
