/*
 * Completes a share once a short link is ready by handing the stored entity and the link to the
 * stored listener; only success is handled here.
 */
package app.share.panel.config;

import com.uc.base.share.bean.ShareEntity;

import app.share.shortlink.ShortLinkCallback;

/**
 * Desc: 分享短链接回调
 */
public final class ShareResultCallback implements ShortLinkCallback {
    public final ShareResultListener listener;
    public final ShareEntity entity;

    public ShareResultCallback(ShareResultListener listener, ShareEntity entity) {
        this.listener = listener;
        this.entity = entity;
    }

    @Override
    public void onSuccess(String shortLink) {
        listener.onSuccess(entity, shortLink);
    }
}
