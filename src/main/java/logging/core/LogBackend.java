/*
 * Declares the contract for a log output backend. An implementation reads and sets its level,
 * flushes synchronously or not, closes its appender, switches console output, and takes writes
 * through one method per severity.
 */
package logging.core;

/**
 * 日志输出后端接口.
 *
 */
public interface LogBackend {
    int getLogLevel();

    void setLogLevel(int level);

    void appenderFlush(boolean isSync);

    void appenderClose();

    void setConsoleLogOpen(boolean isOpen);

    /**
     * Every severity method takes the same caller context: tag, source file, function name, line,
     * process id, thread id and main thread id, followed by the text.
     */
    void logV(String tag, String filename, String func_name, int line, int pid, long tid, long maintid, String log);
    void logI(String tag, String filename, String func_name, int line, int pid, long tid, long maintid, String log);
    void logD(String tag, String filename, String func_name, int line, int pid, long tid, long maintid, String log);
    void logW(String tag, String filename, String func_name, int line, int pid, long tid, long maintid, String log);
    void logE(String tag, String filename, String func_name, int line, int pid, long tid, long maintid, String log);
    void logF(String tag, String filename, String func_name, int line, int pid, long tid, long maintid, String log);

}
