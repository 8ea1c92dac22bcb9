package app.bundle.support;

/**
 * 日志类.
 */
public interface Logger {
    /**
     * 是否打开
     *
     * @return 是否打开.
     */
    boolean isEnabled();

    /**
     * error级别日志.
     *
     * @param tag 标签.
     * @param msg 具体的message.
     */
    public void error(String tag, String msg);

    /**
     * error级别日志.
     *
     * @param tag 标签.
     * @param msg 具体的message.
     */
    public void error(String tag, String msg, Throwable tr);

    /**
     * info级别日志.
     *
     * @param tag 标签.
     * @param msg 具体的message.
     */
    public void info(String tag, String msg);

    /**
     * debug级别日志.
     *
     * @param tag 标签.
     * @param msg 具体的message.
     */
    public void debug(String tag, String msg);

    /**
     * debug级别日志.
     *
     * @param tag 标签.
     * @param msg 具体的message.
     */
    public void debug(String tag, String msg, Throwable tr);

}
