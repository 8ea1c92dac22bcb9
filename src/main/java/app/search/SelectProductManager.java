/*
 * Delivers a product chosen in another activity back to a web page. One lazily built manager holds
 * the listener. onActivityResult sends the product as JSON to the page's onSelect event when the
 * result is OK and carries a Product. In every other case it calls the page's onCancel event with
 * an empty argument.
 */
package app.search;

import android.app.Activity;
import android.content.Intent;

import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.reader.jsapi.BizJSApiHandler;
import com.garrovan.model.entity.Product;

import java.io.Serializable;

import app.core.base.web.WebViewRegistry;
import app.jsbridge.dialog.SelectProductCallback;
import app.json.GsonHolder;
import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

public final class SelectProductManager {
    public static final Companion Companion = new Companion();

    /**
     * Must be a SelectProductCallback when set, since both result paths cast it to that type;
     * while it is null, onActivityResult does nothing.
     */
    public SelectListener listener;

    public static final Lazy instance = kotlin.LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new Function0<SelectProductManager>() {
        public final SelectProductManager invoke() {
            return new SelectProductManager();
        }
    });

    public static final class Companion {

        private Companion() {
        }

        /**
         * 获取单例
         */
        public final SelectProductManager getInstance() {
            return (SelectProductManager) instance.getValue();
        }
    }

    public interface SelectListener {
    }

    public final void onActivityResult(int resultCode, Intent data) {
        Product product = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            Serializable productSe = data.getSerializableExtra("product");

            // An extra of any other type counts as no product and ends in the cancel path.
            product = (productSe instanceof Product) ? (Product)productSe: null;
            if (null != product) {
                if (null != listener) {
                    SelectProductCallback selectProductCallback = (SelectProductCallback)listener;
                    LogInternal.d("JSBridgeService", "selectProduct::onSelect-->product_id=" + product.getItem_id());
                    try {

                        // The response is an inner class instance built on the callback's handler,
                        // and the product is its only data entry.
                        final BizJSApiHandler.SelectProductDataRsp result = selectProductCallback.handler.new SelectProductDataRsp();

                        result.getData$app_release().add(product);


                        String jsonStr = GsonHolder.gson.toJson(result);
                        LogInternal.d("JSBridgeService", jsonStr);

                        WebViewRegistry.Companion.evaluate(selectProductCallback.webHolder.webView, selectProductCallback.eventHolder.getEvents$app_release().getOnSelect(), jsonStr);

                    } catch (Exception e) {
                        // 出错时通知 onCancel

                        WebViewRegistry.Companion.evaluate(selectProductCallback.webHolder.webView, selectProductCallback.eventHolder.getEvents$app_release().getOnCancel(), "");

                        return;
                    }
                    // Returning after a sent selection keeps the cancel block below from firing as
                    // well.
                    return;
                }
            }
        }

        // Reached on a non-OK result, on null data or on a non-Product extra; a failure while
        // sending cancel is only printed.
        if (null != listener) {
            SelectProductCallback selectProductCallback = (SelectProductCallback)listener;
            LogInternal.d("JSBridgeService", "selectProduct::onCancel");

            try {
                WebViewRegistry.Companion.evaluate(selectProductCallback.webHolder.webView, selectProductCallback.eventHolder.getEvents$app_release().getOnCancel(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
