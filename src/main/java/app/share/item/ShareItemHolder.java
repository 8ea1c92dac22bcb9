/*
 * Pairs a queried share item, fixed at construction, with a ShareTarget field that can be assigned
 * later.
 */
package app.share.item;

import com.uc.base.share.bean.QueryShareItem;

import app.share.panel.view.ShareTarget;

public class ShareItemHolder {
    public ShareTarget itemInfo;
    public final QueryShareItem shareItem;

    public ShareItemHolder(QueryShareItem shareItem) {
        this.shareItem = shareItem;
    }

}
