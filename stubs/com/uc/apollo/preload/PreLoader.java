// Stand-in for the Apollo preloader: reads the head of each url (up to preload_max_bytes) and reports 100 or an error.
package com.uc.apollo.preload;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

public class PreLoader {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "apollo-preload");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Map<String, Future<?>> tasks = new ConcurrentHashMap<>();

    public static void add(final String key, final String url, final Map<String, String> options, final PreloadListener listener) {
        remove(key);
        tasks.put(key, executor.submit(new Runnable() {
            @Override
            public void run() {
                long max = 1048576;
                try {
                    max = Long.parseLong(options.get("preload_max_bytes"));
                } catch (RuntimeException ignored) {
                }
                int info = -1;
                int extra = 0;
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestProperty("Range", "bytes=0-" + (max - 1));
                    int code = conn.getResponseCode();
                    if (code / 100 == 2) {
                        InputStream in = conn.getInputStream();
                        byte[] buf = new byte[8192];
                        long total = 0;
                        int n;
                        while (total < max && !Thread.currentThread().isInterrupted() && (n = in.read(buf)) > 0) {
                            total += n;
                        }
                        in.close();
                        info = 100;
                        extra = (int) total;
                    } else {
                        extra = code;
                    }
                } catch (Exception ignored) {
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    tasks.remove(key);
                }
                if (listener != null && !Thread.currentThread().isInterrupted()) {
                    listener.onInfo(key, info, extra);
                }
            }
        }));
    }

    public static void remove(String key) {
        Future<?> task = tasks.remove(key);
        if (task != null) {
            task.cancel(true);
        }
    }
}
