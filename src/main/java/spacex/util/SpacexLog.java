package spacex.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class SpacexLog {
    /**
     * 日志级别.
     */
    public static int level;

    /**
     * debug debug级别的日志.
     */
    public static final int DEBUG = 0X01;

    /**
     * info 信息级别的日志.
     */
    public static final int INFO = 0X02;

    /**
     * warn 警告级别日志.
     */
    public static final int WARN = 0X03;

    /**
     * error 错误级别日志.
     */
    public static final int ERROR = 0X04;

    /**
     * 日志模式.
     */
    public static int mode;

    public static final byte[] lock = new byte[0];

    /**
     * 打印debug信息.
     *
     * @param tag 标签.
     * @param msg 內容.
     */
    public static int debug(String tag, String msg) {
        // A message prints only when level is at or below its own constant: with level WARN (3),
        // warn and error print, debug and info do not. A null tag or msg, or mode above 1,
        // suppresses output and returns 0.
        if (null == tag || null == msg || isLoggable()) {
            return 0;
        }
        if (SpacexLog.level > DEBUG) {
            return 0;
        }
        return Log.println(Log.DEBUG, tag, msg);
    }

    /**
     * 打印error信息.
     *
     * @param tag 标签.
     * @param msg 內容.
     */
    public static int error(String tag, String msg) {
        if (null == tag || null == msg || isLoggable()) {
            return 0;
        }

        // ERROR is the highest constant, so only a level above 4 silences errors; the default 0
        // lets every level through.
        if (SpacexLog.level > ERROR) {
            return 0;
        }
        return Log.println(Log.ERROR, tag, msg);
    }

    /**
     * 打印info信息.
     *
     * @param tag 标签.
     * @param msg 內容.
     */
    public static int info(String tag, String msg) {
        if (null == tag || null == msg || isLoggable()) {
            return 0;
        }

        if (SpacexLog.level > INFO) {
            return 0;
        }

        return Log.println(Log.INFO, tag, msg);
    }

    /**
     * 打印warm信息.
     *
     * @param tag 标签.
     * @param msg 內容.
     */
    public static int warn(String tag, String msg) {
        if (null == tag || null == msg || isLoggable()) {
            return 0;
        }

        if (SpacexLog.level > WARN) {
            return 0;
        }

        return Log.println(Log.WARN, tag, msg);
    }

    /**
     * 打印error信息.
     *
     * @param tag 标签.
     * @param msg 內容.
     * @param tr 异常.
     */
    public static int error(String tag, String msg, Throwable tr) {
        if (null == tag || null == msg || isLoggable()) {
            return 0;
        }

        if (SpacexLog.level > ERROR) {
            return 0;
        }
        return Log.println(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * 打印warm信息.
     *
     * @param tag 标签.
     * @param msg 內容.
     */
    public static int warn(String tag, String msg, Throwable tr) {
        if (null == tag || null == msg || isLoggable()) {
            return 0;
        }

        if (SpacexLog.level > WARN) {
            return 0;
        }

        return Log.println(Log.WARN, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    /**
     * True when mode is above 1; every print method then returns 0 without printing.
     */
    public static boolean isLoggable() {
        return mode > 1;
    }
}
