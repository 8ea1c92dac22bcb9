/*
 * View model for a coupon card. bindEntity casts the entity's bizData to Coupon, keeps it, and
 * fills observable fields for the name, code, formatted price, icon and background. copyCode
 * copies the code from couponCode to the clipboard and shows a toast. It sends a "copy" hit only
 * when a coupon has been bound, so bindEntity should run first.
 */
package app.coupon.card

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import app.analytics.Analytics
import app.page.PageTracker
import app.util2.AppUtils
import app.util.ToastHelper
import app.util.SystemUtil
import com.uc.alibuy.feedbase.model.ContentEntity
import com.garrovan.id.R
import com.garrovan.model.entity.Coupon
import com.garrovan.model.entity.Price
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import androidx.databinding.ObservableField
import androidx.lifecycle.ViewModel

class CouponCard : ViewModel() {
    var coupon: Coupon? = null
    val icon = ObservableField<String>()
    val background = ObservableField<String>()
    val couponName = ObservableField<String>()
    val couponCode = ObservableField<String>()
    val price = ObservableField<String>()

    fun bindEntity(entity: ContentEntity) {
        // The cast throws a ClassCastException if bizData is not a Coupon, so only coupon entities
        // can be bound here.
        val coupon = entity.bizData as Coupon
        this.coupon = coupon
        couponName.set(coupon.coupon_name)
        couponCode.set(coupon.coupon_code)
        price.set(Price.getPriceValue(coupon.current_price.toString()))
        icon.set(coupon.seed_icon)
        background.set(coupon.bg_img)
    }

    fun copyCode(v: View) {
        val manager = v.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("code", couponCode.get()))
        ToastHelper.show(SystemUtil.getAppContext().getString(R.string.code_copy_success, couponCode.get()))
        // Report the copy click together with the coupon's tracking params
        if (coupon != null) {
            val params: Map<String, String> = Analytics.buildParams(coupon!!)
            // The page name comes from the page that is current when the user clicks, not from the
            // page where the card was bound.
            val event = UTControlHitBuilder(AppUtils.pageName(PageTracker.currentPage), "copy")
            event.setProperties(params)
            UTAnalytics.getInstance().defaultTracker.send(event.build())
        }
    }

}
