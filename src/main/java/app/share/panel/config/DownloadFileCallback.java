/*
 * Receives the outcome of a media download for one share and forwards it to a ShareResultListener.
 * On success it stores the downloaded path on the entity and then tries a short-link step. Cancel
 * and failure are passed straight through.
 */
package app.share.panel.config;

import com.uc.base.share.bean.ShareEntity;
import com.uc.base.share.extend.data.IShareMediaDownloadDelegate;

import app.util.SystemUtil;

/**
 * Desc: 分享媒体下载文件回调
 */
public final class DownloadFileCallback implements IShareMediaDownloadDelegate.OnDownloadFileCallback {
    public final ShareEntity entity;
    public final ShareResultListener listener;

    public DownloadFileCallback(ShareEntity entity, ShareResultListener listener) {
        this.entity = entity;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String filePath) {
        entity.filePath = filePath;
        // A false return means no short-link request was started, so success is reported here with
        // a null link.
        boolean requiredService = SystemUtil.generateShortLink(entity, listener);
        if (!requiredService) {
            listener.onSuccess(entity, null);
        }
    }

    @Override
    public void onCancel() {
        listener.onCancel(entity);
    }

    @Override
    public void onFail() {
        listener.onError(2001, entity);
    }
}
