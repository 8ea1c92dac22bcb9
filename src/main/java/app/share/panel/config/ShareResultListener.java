/*
 * Receives the final result of one share: success with an optional short link, an error code, or a
 * cancellation.
 */
package app.share.panel.config;

import com.uc.base.share.bean.ErrorCode;
import com.uc.base.share.bean.ShareEntity;

/**
 * Desc: 分享结果回调
 */
public interface ShareResultListener {
    void onSuccess(ShareEntity shareEntity, String shortLink);

    void onError(@ErrorCode int errorCode, ShareEntity shareEntity);

    void onCancel(ShareEntity shareEntity);
}
