/*
 * Binds one uploaded goods item to an eleven-view row. setAdapter and setGoodsInfo store a
 * presenter or an UploadGoodsInfo, set a dirty bit under the object lock and request a rebind.
 * executeBindings later takes and clears those bits in one step, derives branch bits from the
 * item's success, idle and fetching state, and from them picks the status text and colour, visible
 * views, images and click listeners. The cached listeners are reused across rebinds, and each gets
 * its viewModel before it is attached.
 */
package app.databinding2

import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.databinding.DataBindingComponent
import android.graphics.Bitmap
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding
import app.publish.goods.GoodsAdapter
import app.util2.AppUtils
import com.tordania.feed.model.entity.UploadGoodsInfo
import com.garrovan.business.ugc.publish.PublishContentViewModel
import com.garrovan.id.R
import com.garrovan.widget.RoundTextView
import com.bumptech.glide.load.Transformation

/**
 * mapBindings fills os with 11 slots: indices 1, 4 and 6 to 10 go to the base class and 0, 2, 3
 * and 5 to the fields below, so slot order must match the layout.
 */
open class GoodsItemBinding private constructor(
    bindingComponent: DataBindingComponent?,
    view: View,
    os: Array<Any?>
) : UploadGoodsItemBinding(
    bindingComponent, view, 0,
    os[1] as ImageView,
    os[4] as ImageView,
    os[6] as TextView,
    os[10] as TextView,
    os[7] as TextView,
    os[8] as TextView,
    os[9] as RoundTextView
) {
    /**
     * Created on the first binding that has a presenter and reused after that, so a rebind only
     * repoints viewModel; itemListener follows the same rule.
     */
    var retryListener: RetryClickListener? = null
    var itemListener: GoodsClickListener? = null

    /**
     * Starts with every bit set until init calls invalidateAll(), which sets it to 0x4 so the first pass does
     * a full rebind.
     */
    var dirtyFlags: Long = -1L
    val rootLayout: ConstraintLayout = os[0] as ConstraintLayout
    val stateBadge: View = os[2] as View
    val loadingBar: ProgressBar = os[3] as ProgressBar
    val statusText: TextView = os[5] as TextView

    constructor(bindingComponent: DataBindingComponent?, view: View) : this(
        bindingComponent, view,
        ViewDataBinding.mapBindings(bindingComponent, view, 11, null, sViewsWithIds)
    )

    /**
     * Clears the tags used to locate each view, stores this binding on the root under the
     * dataBinding id and queues the first full pass.
     */
    init {
        ivCover.tag = null
        ivIcon.tag = null
        rootLayout.tag = null
        stateBadge.tag = null
        loadingBar.tag = null
        statusText.tag = null
        titleText.tag = null
        tvRetry.tag = null
        priceText.tag = null
        tvPriceOrigin.tag = null
        tvDelete.tag = null
        view.setTag(androidx.databinding.library.R.id.dataBinding, this)
        invalidateAll()
    }

    // Dirty bits: 0x1 presenter, 0x2 goods info, 0x4 full rebind; the higher bits pick the conditional branches below.
    override fun executeBindings() {
        var dirty = 0L
        // Snapshot and reset happen under the same lock the setters use, so a bit set during this
        // pass is kept for the next pass.
        synchronized(this) {
            dirty = this.dirtyFlags
            this.dirtyFlags = 0
        }
        val presenter = this.presenter
        val goodsInfo = this.goodsInfo
        var idle = false
        var coverTransform: Transformation<Bitmap>? = null
        var seedIcon: String? = null
        var originPriceText: String? = null
        var imageUrl: String? = null
        var disCountPrice: String? = null
        var statusColor = 0
        var unit: String? = null
        var failed = false
        var retryClick: RetryClickListener? = null
        var seedIconTransform: Transformation<Bitmap>? = null
        var success = false
        var goodsClick: GoodsClickListener? = null
        if ((dirty and 0x7L) != 0L) {
            // Listeners change only when the presenter or a full rebind is dirty; with no
            // presenter both stay null and are attached as null below.
            if ((dirty and 0x5L) != 0L && presenter != null) {
                retryClick = this.retryListener
                if (retryClick == null) {
                    retryClick = RetryClickListener()
                    this.retryListener = retryClick
                }
                retryClick.viewModel = presenter
                goodsClick = this.itemListener
                if (goodsClick == null) {
                    goodsClick = GoodsClickListener()
                    this.itemListener = goodsClick
                }
                goodsClick.viewModel = presenter
            }
            if (presenter != null) {
                coverTransform = presenter.coverTransform
                seedIconTransform = presenter.avatarTransform
            }
            if (goodsInfo != null) {
                seedIcon = goodsInfo.seedIcon
                imageUrl = goodsInfo.imageUrl
            }
            // 0x6 means goods info or full rebind, and the status fields are read only then.
            val infoDirty = dirty and 0x6L
            if (infoDirty != 0L) {
                var originPrice: String? = null
                if (goodsInfo != null) {
                    success = goodsInfo.isSuccess
                    failed = goodsInfo.isFailed
                    unit = goodsInfo.unit
                    idle = goodsInfo.isIdle
                    disCountPrice = goodsInfo.disCountPrice
                    originPrice = goodsInfo.originPrice
                }
                if (infoDirty != 0L) {
                    // Success adds 0x40 (title from goodsInfo), otherwise 0x20 (state hint path);
                    // 0x10 or 0x8 then records idle, and a non-success, non-idle item also gets
                    // 0x800. Example: failed, not idle, fetching gives 0x20, 0x80, 0x8, 0x800,
                    // then 0x400.
                    dirty = if (success) {
                        dirty or 0x40L or 0x100L
                    } else {
                        dirty or 0x20L or 0x80L
                    }
                }
                if ((dirty and 0x6L) != 0L) {
                    dirty = dirty or (if (idle) 0x10L else 0x8L)
                }
                if ((dirty and 0x20L) != 0L) {
                    dirty = if (idle) {
                        dirty or 0x1000L
                    } else {
                        dirty or 0x800L
                    }
                }
                statusColor = ViewDataBinding.getColorFromResource(statusText, if (success) R.color.white else R.color.white_alpha50)
                originPriceText = unit + originPrice
            }
        }
        var fetching = false
        var stateHint: String? = null
        var title: String? = null
        // 0x848 covers a success item or a non-idle item; an idle failed item skips this block and
        // keeps fetching false.
        if ((dirty and 0x848L) != 0L) {
            if ((dirty and 0x808L) != 0L) {
                if (goodsInfo != null) {
                    fetching = goodsInfo.isFetching
                }
                if ((dirty and 0x800L) != 0L) {
                    dirty = dirty or (if (fetching) 0x400L else 0x200L)
                }
                if ((dirty and 0x800L) != 0L) {
                    // A non-success, non-idle item gets the fetching hint while fetching, else the
                    // failed-retry hint.
                    stateHint = statusText.resources.getString(
                        if (fetching) R.string.add_goods_info_state_fetching_hint
                        else R.string.add_goods_info_state_failed_retry_hint
                    )
                }
            }
            // Only a success item takes the goods title here; other states take stateHint below.
            title = if ((dirty and 0x40L) != 0L && goodsInfo != null) goodsInfo.title else null
        }
        val infoChanged = dirty and 0x6L
        var loading = false
        if (infoChanged != 0L) {
            // Loading is true when idle, else it follows fetching, which stays false unless the
            // 0x808 block read it.
            loading = if (idle) true else fetching
        }
        // Non-success idle items get the requesting hint, and success clears stateHint.
        if ((dirty and 0x20L) != 0L) {
            if (idle) {
                stateHint = statusText.resources.getString(R.string
                    .add_goods_info_state_requesting_hint)
            }
        } else {
            stateHint = null
        }
        // Example: not success and idle puts the requesting hint in statusText with the loading
        // bar shown.
        if (infoChanged != 0L) {
            if (!success) {
                title = stateHint
            }
        } else {
            title = null
        }
        if ((dirty and 0x7L) != 0L) {
            // Both images reload on any dirty bit, each passing its one dimension resource in both
            // of the last two arguments.
            AppUtils.loadImage(
                ivCover,
                imageUrl,
                null,
                null,
                0,
                coverTransform,
                false,
                null,
                null,
                ivCover.resources.getDimension(R.dimen.ugc_product_cover_width),
                ivCover.resources.getDimension(R.dimen.ugc_product_cover_width)
            )
            AppUtils.loadImage(
                ivIcon,
                seedIcon,
                null,
                null,
                0,
                seedIconTransform,
                false,
                null,
                null,
                ivIcon.resources.getDimension(R.dimen.ugc_product_seed_icon_width),
                ivIcon.resources.getDimension(R.dimen.ugc_product_seed_icon_width)
            )
        }
        // Success shows the ivIcon, unit, price and origin-price views. Failure shows the badge
        // and tvDelete.
        if (infoChanged != 0L) {
            AppUtils.setVisibleOrGone(ivIcon, success)
            AppUtils.setVisibleOrGone(stateBadge, failed)
            AppUtils.setVisibleOrGone(loadingBar, loading)
            TextViewBindingAdapter.setText(statusText, title)
            statusText.setTextColor(statusColor)
            TextViewBindingAdapter.setText(titleText, unit)
            AppUtils.setVisibleOrGone(titleText, success)
            TextViewBindingAdapter.setText(priceText, disCountPrice)
            AppUtils.setVisibleOrGone(priceText, success)
            TextViewBindingAdapter.setText(tvPriceOrigin, originPriceText)
            AppUtils.setVisibleOrGone(tvPriceOrigin, success)
            AppUtils.setVisibleOrGone(tvDelete, failed)
        }
        // A goods-only change keeps the listeners already attached to tvRetry and tvDelete.
        if ((dirty and 0x5L) != 0L) {
            AppUtils.setDebouncedClickListener(tvRetry, retryClick)
            AppUtils.setDebouncedClickListener(tvDelete, goodsClick)
        }
    }

    /**
     * Sets only 0x2, which executeBindings merges with any pending bits; 8 is the id setVariable
     * maps here.
     */
    override fun setGoodsInfo(info: UploadGoodsInfo?) {
        this.goodsInfo = info
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x2.toLong()
        }
        notifyPropertyChanged(8)
        super.requestRebind()
    }

    /**
     * Same pattern as setGoodsInfo, with bit 0x1 and property id 5.
     */
    override fun setAdapter(goodsAdapter: GoodsAdapter?) {
        this.presenter = goodsAdapter
        synchronized(this) {
            dirtyFlags = dirtyFlags or 0x1.toLong()
        }
        notifyPropertyChanged(5)
        super.requestRebind()
    }

    /**
     * Any id other than 5 or 8 returns false, telling the caller this layout has no such variable.
     */
    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        var variableSet = true
        if (5 == variableId) {
            setAdapter(variable as GoodsAdapter?)
        } else if (8 == variableId) {
            setGoodsInfo(variable as UploadGoodsInfo?)
        } else {
            variableSet = false
        }
        return variableSet
    }

    /**
     * No observable fields are registered, so a field change never triggers a rebind.
     */
    override fun onFieldChange(localFieldId: Int, obj: Any?, fieldId: Int): Boolean {
        return false
    }

    /**
     * True while any dirty bit is still waiting for executeBindings().
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true
            }
            return false
        }
    }

    /**
     * Overwrites rather than ORs, but 0x4 still falls inside the 0x5 and 0x6 masks, so presenter
     * and info work both run.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 0x4.toLong()
        }
        requestRebind()
    }

    /**
     * Needs viewModel set by executeBindings and the clicked view's tag to hold an
     * UploadGoodsInfo, or the !! or the cast throws.
     */
    class GoodsClickListener : View.OnClickListener {
        var viewModel: GoodsAdapter? = null

        override fun onClick(view: View) {
            val presenter = this.viewModel
            val publishViewModel: PublishContentViewModel = presenter!!.publishViewModel
            publishViewModel.requestGoodsInfo(view.tag as UploadGoodsInfo)
        }
    }

    /**
     * Forwards the clicked view to the presenter's retry and throws if clicked before a presenter
     * was bound.
     */
    class RetryClickListener : View.OnClickListener {
        var viewModel: GoodsAdapter? = null

        override fun onClick(view: View) {
            this.viewModel!!.retry(view)
        }
    }

    companion object {
        val sViewsWithIds: SparseIntArray? = null
    }
}
