/*
 * Runs the blocking short-link request through BackgroundTask and hands the result to the callback
 * from onPostExecute. Exceptions are printed and swallowed, so the callback then receives null,
 * the same value a non-200 reply produces.
 */
package app.share.shortlink;

import android.util.Log;

import app.share.panel.task.BackgroundTask;

public class ShortLinkTask extends BackgroundTask {
    private final ShortLinkCallback callback;
    private final String name;
    private final ShortLinkService service;
    private final String url;

    @Override
    public Object doInBackground(Object[] params) {
        String shortUrl = null;
        try {
            shortUrl = this.service.requestShortUrl(this.url, this.name);
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            sb.append("requestException : ");
            sb.append(Log.getStackTraceString(e));
            sb.toString();
        }
        return shortUrl;
    }

    @Override
    public void onPostExecute(Object result) {
        // The cast holds because doInBackground returns only a String or null.
        String shortUrl = (String) result;
        this.callback.onSuccess(shortUrl);
    }

    public ShortLinkTask(ShortLinkService shortLinkService, String url, String name, ShortLinkCallback requestListener) {
        this.service = shortLinkService;
        this.url = url;
        this.name = name;
        this.callback = requestListener;
    }
}
