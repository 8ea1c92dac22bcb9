package com.uc.base.share.extend.data;

import com.uc.base.share.bean.ShareEntity;

/** Downloads the entity's streamUrl to a local file before it is shared. */
public interface IShareMediaDownloadDelegate {

    void onDownloadFile(ShareEntity shareEntity, OnDownloadFileCallback callback);

    interface OnDownloadFileCallback {
        void onSuccess(String filePath);

        void onCancel();

        void onFail();
    }
}
