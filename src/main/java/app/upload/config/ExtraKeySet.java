/*
 * Set prefilled with the item-ids, item-datas and visibility keys, built once as Settings2's
 * shared extraKeys.
 */
package app.upload.config;

import java.util.HashSet;

public final class ExtraKeySet extends HashSet<String> {

    public final UploadConfig.Settings2 owner;

    public ExtraKeySet(UploadConfig.Settings2 settings) {
        super();
        owner = settings;
        owner.getExtraItemIdsKey();
        add("extra_item_ids");
        add("extra_item_datas");
        add("ugc_visible");
    }
}
