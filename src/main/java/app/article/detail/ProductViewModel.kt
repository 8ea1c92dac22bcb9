/*
 * Backs one product card: it holds the product in LiveData, derives the bound fields through
 * ProductFieldMapper and handles the card click. A click opens the product's action URL, tagged
 * with recommendation data, through UrlRouter. It then sends a shop click event to UTAnalytics
 * with the product's spm. The click returns early while no product is set, so setProduct must run
 * first.
 */
package app.article.detail

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.analytics.Analytics
import app.util.SystemUtil
import app.device.ScreenMetrics
import app.page.PageTracker
import app.router.UrlRouter
import app.util2.AppUtils
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.garrovan.model.entity.Product
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class ProductViewModel(context: Context?) : ViewModel() {
    /**
     * This Glide transformation gives loaded images 6dp rounded corners on all four sides, with no
     * margin.
     */
    val imageTransform: Transformation<Bitmap> = MultiTransformation(
            RoundedCornersTransformation(ScreenMetrics.dpToPx(6f), 0, RoundedCornersTransformation.CornerType.ALL))
    private val product: MutableLiveData<Product> = MutableLiveData()

    val coverUrl: LiveData<String?> = product.map(ProductFieldMapper(ProductFieldMapper.KIND_COVER_URL)::apply)
    val title: LiveData<String?> = product.map(ProductFieldMapper(ProductFieldMapper.KIND_TITLE)::apply)
    val priceUnit: LiveData<String?> = product.map(ProductFieldMapper(ProductFieldMapper.KIND_PRICE_UNIT)::apply)
    val priceValue: LiveData<String?> = product.map(ProductFieldMapper(ProductFieldMapper.KIND_PRICE_VALUE)::apply)

    fun setProduct(product: Product) {
        this.product.value = product
    }

    fun onProductClick(view: View) {
        if (product.value == null) return
        // A product without action_url opens nothing and sends no event.
        var actionUrl = product.value!!.action_url ?: return

        val options = Bundle()
        options.putBoolean("show_progressbar", false)
        options.putString("bgc", "1")

        // Carry the recommendation id and time along with the product link
        val extra = product.value?.extra
        // reco_id is appended only when it is non-empty, and reco_tm whenever extra exists. An
        // empty URL is opened unchanged.
        if (actionUrl.isNotEmpty() && extra != null) {
            if (!extra.reco_id.isNullOrEmpty()) {
                actionUrl = SystemUtil.appendQueryParam(actionUrl, "reco_id=${extra.reco_id}")
            }
            actionUrl = SystemUtil.appendQueryParam(actionUrl, "reco_tm=${extra.reco_tm}")
        }

        UrlRouter.open(actionUrl, view.context, true, false, options)

        // Tracking needs an Activity, either the view context itself or the base of one wrapper.
        // Any other context ends here, after navigation has already happened.
        val activity =
                when (view.context) {
                    is Activity -> view.context as Activity
                    is ContextThemeWrapper -> (view.context as ContextThemeWrapper).baseContext as? Activity
                    else -> null
                } ?: return
        val product = product.value ?: return

        // A missing extra or spm key becomes an empty string.
        val spm = product.extra?.extraMap?.get("spm") ?: ""
        // The spm is also handed to the next page's properties as spm-url, so the page opened
        // above can carry it.
        val globalProperties = mutableMapOf("spm-url" to spm)
        UTAnalytics.getInstance().defaultTracker.updateNextPageProperties(globalProperties)

        val pageName = AppUtils.getCurrentPageName(PageTracker.currentPage)
        val arguments = Analytics.buildParams(product)
        val event = UTHitBuilders.UTControlHitBuilder(pageName, "shop")
        event.setProperty("spm", spm)
        event.setProperty("ev_ct", "user")
        event.setProperties(arguments)

        UTAnalytics.getInstance().defaultTracker.send(event.build())
    }

}
