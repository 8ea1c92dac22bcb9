/*
 * Binds Product items to card_profile_product cards for BaseBindingAdapter. Each new binding gets
 * its own ProductViewModel, uses the context as its lifecycle owner and has a fixed 290dp width.
 * Each bind pushes the product into that view model and flushes the bindings at once.
 */
package app.article.detail

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.databinding2.ProfileProductCardBinding
import app.device.ScreenMetrics
import app.ui.binding.BaseBindingAdapter
import com.garrovan.id.R
import com.garrovan.model.entity.Product

class ProductBinder(private val context2: Context) : BaseBindingAdapter<Any, ViewDataBinding>(context2) {
    override fun initBinding(binding: ViewDataBinding, viewType: Int) {
        (binding as ProfileProductCardBinding).run {
            viewModel = ProductViewModel(context2)
            lifecycleOwner = context2 as LifecycleOwner
            root.layoutParams.width = ScreenMetrics.dpToPx(290f)
        }
    }

    override fun bindItem(binding: ViewDataBinding?, item: Any, position: Int) {
        // Items must be Product instances, and anything else fails this cast.
        val product = item as Product
        (binding as ProfileProductCardBinding?)?.run {
            viewModel?.setProduct(product)
            executePendingBindings()
        }
    }

    override fun getLayoutRes(viewType: Int) = R.layout.card_profile_product
}
