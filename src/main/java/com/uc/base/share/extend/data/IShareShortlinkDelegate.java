package com.uc.base.share.extend.data;

import com.uc.base.share.bean.ShareEntity;

import app.share.shortlink.ShortLinkCallback;

/** Turns the entity's url into a short link; onSuccess(null) keeps the long one. */
public interface IShareShortlinkDelegate {
    void onGenerateShortLink(ShareEntity shareEntity, ShortLinkCallback callback);
}
