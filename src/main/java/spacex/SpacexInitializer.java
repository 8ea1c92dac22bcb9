/*
 * Creates the single SpacexManager on the first init call and stores it on the Holder's instance.
 * Later calls only log a warning, and the static synchronized method serializes concurrent
 * callers.
 */
package spacex;

import android.content.Context;

import spacex.util.SpacexLog;

/**
 * Spacex 初始化器.
 *
 */
public class SpacexInitializer {
    // 静态内部类持有单例，第一次加载内部类时初始化
    public static class Holder {
        public static SpacexInitializer instance = new SpacexInitializer();
        public static SpacexInitializer getInstance() {
            return instance;
        }
    }

    public SpacexManager manager;

    public static boolean initialized;

    public static synchronized void init(Context context, SpacexConfig config) {
        if (initialized) {
            SpacexLog.warn("Spacex", "初始化已完成");
            return;
        }
        Holder.instance.manager = new SpacexManager(context, config);
        initialized = true;
    }

}
