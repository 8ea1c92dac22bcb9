/*
 * Wraps each found product in a ContentEntity the card system can render, tagged with the channel
 * id and the product's item id.
 */
package app.shop.business.search;

import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Product;
import com.uc.alibuy.feedbase.model.ContentEntity;

import java.util.ArrayList;
import java.util.List;

import app.core.params.ParamsBuilder;
import app.util2.AppUtils;
import feed.card.loader.CardDataConverter;
import feed.model.PageStatInfo;

/** One product entity (data_type 3) per product found, carrying the request and page stat info. */
public final class SearchDataConverter implements CardDataConverter<List<Product>, List<ContentEntity>> {
    public final PageStatInfo statInfo;

    public SearchDataConverter(PageStatInfo statInfo) {
        this.statInfo = statInfo;
    }

    @Override
    public List<ContentEntity> convert(List<Product> products, String chId, ParamsBuilder parameter) {
        List<ContentEntity> result = new ArrayList<>();
        for (Product product : products) {
            // A fresh Extra is built per product, so the products never share one map; the page
            // stat entries are added after the request's and overwrite any equal keys.
            Extra extra = AppUtils.toExtra(parameter);
            extra.getExtraMap().putAll(statInfo.toMap());
            product.setExtra(extra);
            ContentEntity entity = new ContentEntity();
            entity.bizData = product;
            entity.setChId(chId);
            entity.dataType = 3;
            entity.setId(product.getItem_id());
            result.add(entity);
        }
        // An empty product list gives an empty entity list.
        return result;
    }
}
