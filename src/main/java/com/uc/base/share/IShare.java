package com.uc.base.share;

import android.content.Context;

import com.uc.base.share.bean.ShareEntity;

import app.share.ShareInterceptor;

/**
 * One share strategy (panel, paged panel or direct target); ShareManager creates them.
 */
public interface IShare {
    void share(Context context, ShareEntity shareEntity, ShareCallback callback);

    void cancel();

    void setShareInterceptor(ShareInterceptor shareInterceptor);
}
