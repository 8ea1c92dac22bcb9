package com.uc.base.share;

import android.content.Context;

import com.uc.base.share.bean.QueryShareItem;
import com.uc.base.share.bean.ShareEntity;

import java.util.List;

import app.share.panel.task.BackgroundTask;
import app.share.shortlink.ShareShortlinkDelegate;
import app.share.shortlink.ShortLinkCallback;
import app.util.SystemUtil;

public final class ShareHelper {

    public interface QueryCallback {
        void onQueried(List<QueryShareItem> items);
    }

    private ShareHelper() {
    }

    /** Queries the apps taking shareType off the main thread; the callback runs on the caller's thread (the main thread for one without a looper). */
    public static void queryAllSupportAppsAsync(final Context context, final String shareType, final QueryCallback callback) {
        new BackgroundTask<Void, List<QueryShareItem>>() {
            @Override
            public List<QueryShareItem> doInBackground(Void... params) {
                return SystemUtil.queryShareTargets(context, shareType, null);
            }

            @Override
            public void onPostExecute(List<QueryShareItem> items) {
                callback.onQueried(items);
            }
        }.execute();
    }

    /** Called once DirectShare has handed the content to a sender; nothing is registered here. */
    public static void onShareDispatched(Context context, String packageName) {
    }

    /** Shortens longUrl with the configured short-link service; onSuccess(null) when it is off or fails. */
    public static void shortenUrl(String longUrl, String name, ShortLinkCallback callback) {
        ShareEntity entity = new ShareEntity();
        entity.url = longUrl;
        entity.sourceFrom = name;
        new ShareShortlinkDelegate().onGenerateShortLink(entity, callback);
    }
}
