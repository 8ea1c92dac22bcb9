/*
 * Hands the share library's short-link request to ShortLinkService when the service has its
 * endpoint, secret and key and the entity carries a non-empty URL. In every other case it answers
 * the listener at once with null, so the share flow still gets a reply without any network call.
 */
package app.share.shortlink;

import android.text.TextUtils;

import com.uc.base.share.bean.ShareEntity;
import com.uc.base.share.extend.data.IShareShortlinkDelegate;

import app.share.panel.config.ShareSettings;

public class ShareShortlinkDelegate implements IShareShortlinkDelegate {
    public ShortLinkService service;

    public ShareShortlinkDelegate() {
        this.service = new ShortLinkService(ShareSettings.Holder.INSTANCE);
    }

    @Override
    public void onGenerateShortLink(ShareEntity shareEntity, ShortLinkCallback shortLinkResultListener) {
        if ((!this.service.isConfigured() || TextUtils.isEmpty(shareEntity.url)) ? false : true) {
            this.service.fetchAsync(shareEntity.url, shareEntity.sourceFrom, shortLinkResultListener);
        } else {
            shortLinkResultListener.onSuccess(null);
        }
    }
}
