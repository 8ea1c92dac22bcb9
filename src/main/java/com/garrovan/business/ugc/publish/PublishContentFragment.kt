/*
 * Hosts the page where a user writes text for a video or image post, attaches goods and a topic,
 * then publishes or saves a draft. State lives in an activity-scoped PublishContentViewModel; the
 * fragment binds it to the layout, subscribes helper observers to its streams until ON_DESTROY,
 * and those helpers call back through the public and companion members below. Cover, topic and
 * goods pickers return through onActivityResult, which feeds the results into the view model. The
 * app bar behavior reads mediaCount and the app bar position to decide whether nested scrolling
 * may start.
 */
package com.garrovan.business.ugc.publish

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.tordania.feed.model.entity.UploadTopicInfo
import com.tordania.framework.fragment.BaseFragment
import com.daasuu.ei.Ease
import com.daasuu.ei.EasingInterpolator
import com.google.android.material.appbar.AppBarLayout
import com.tbruyelle.rxpermissions2.RxPermissions
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.garrovan.business.topic.select.SelectTopicFragment
import com.garrovan.dialog.AbstractDialog
import com.garrovan.dialog.SimpleContentDialog
import com.garrovan.id.R
import com.garrovan.model.entity.Product
import com.garrovan.model.entity.Topic
import core.app.business.publish.content.AppBarDragCallback
import core.app.business.publish.content.BubbleUpdateListener
import core.app.business.publish.content.ContentObserver
import core.app.business.publish.content.ContentReadyObserver
import core.app.business.publish.content.GoodsDataObserver
import core.app.business.publish.content.PublishStateObserver
import core.app.business.publish.content.QuitDialogCallback
import app.publish.goods.GoodsAdapter
import app.publish.tracking.SpmTracker
import app.upload.task.PublishArticleManager
import app.databinding2.PublishContentBinding
import core.app.event.bus.ugc.UgcEventBus
import unnamed.PublishBooleanConsumer
import unnamed.PublishDataConsumer
import app.util.ToastHelper
import feed.list.ListPaddingDecoration
import app.device.ScreenMetrics
import app.device.DeviceInfo
import app.prefs.KvStore
import media.push.util.MediaPushUtils
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class PublishContentFragment : BaseFragment() {
    private lateinit var mBinding: PublishContentBinding
    private lateinit var mRoot: View
    private lateinit var mContentViewModel: PublishContentViewModel
    private lateinit var mContext: Context
    private val pageName = "post"
    /**
     * Read from the intent in onCreate; onBackPressed compares it with the view model's draftId to
     * decide whether to ask before leaving.
     */
    private var draftTaskId: String? = null
    @JvmField
    var videoPath: String? = null
    private var topicInfo: UploadTopicInfo? = null
    @JvmField
    var isEditing = false
    private var intentExtras: Bundle? = null
    private lateinit var mGoodsRecycleView: RecyclerView
    private lateinit var mGoodsAdapter: GoodsAdapter
    /**
     * Glide transformation that rounds all four corners by 8dp with no margin.
     */
    @JvmField
    val coverRequest: Transformation<Bitmap> = MultiTransformation(
        RoundedCornersTransformation(
            ScreenMetrics.dpToPx(8f),
            0,
            RoundedCornersTransformation.CornerType.ALL
        )
    )
    /**
     * Read by AppBarBehavior: more than one item lets the app bar scroll.
     */
    @JvmField
    var mediaCount = 0 //图片和视频数量
    private var bubbleView: View? = null
    /**
     * 8dp in pixels, used both as goods list spacing and as the bubble's bounce distance.
     */
    private val bubbleMargin = ScreenMetrics.dpToPx(8f)
    private var bubbleAnimator: ValueAnimator? = null
    private var isLoaded = false
    /**
     * Read in onBackPressed; the quit dialog can only appear while this is true.
     */
    var dirty: ObservableBoolean = ObservableBoolean(false)
    var postEnabled: ObservableBoolean = ObservableBoolean(false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before any view exists, so later calls in onCreateView can use this context.
        mContext = context!!
        // Scoped to the activity, so any fragment of the same activity gets the same view model
        // instance.
        mContentViewModel =
            ViewModelProviders.of(requireActivity()).get(PublishContentViewModel::class.java)
        PublishArticleManager.companion.getInstance()
        RxPermissions(this)
        intentExtras = requireActivity().intent.extras
        intentExtras?.let {
            draftTaskId = it.getString("draft_task_id")
            val topicId = it.getString("topic_id")
            val topicTitle = it.getString("topic_title")
            // A topic is only preset when both id and title are non-empty; it is marked disabled.
            topicInfo = if (!topicId.isNullOrEmpty() && !topicTitle.isNullOrEmpty()) {
                UploadTopicInfo().apply { id = topicId;title = topicTitle;disable = true }
            } else null
            videoPath = it.getString("video_path")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_publish_content, container, false)
        // Lets data-bound LiveData expressions update with this fragment's lifecycle.
        mBinding.lifecycleOwner = this
        mBinding.viewModel = mContentViewModel
        // Exposes this fragment to the layout, which can then call the click handlers and read
        // dirty, postEnabled and coverRequest.
        mBinding.fragment = this
        mRoot = mBinding.root
        //设置内容输入最多300个字符
        mBinding.contentEdit.filters = arrayOf<InputFilter>(ContentLengthFilter)
        //自定义滑动边缘
        val topLimit =
            resources.getDimensionPixelSize(R.dimen.publish_content_margion_top).toFloat()
        (mBinding.appBar.layoutParams as CoordinatorLayout.LayoutParams).behavior =
            AppBarBehavior(this, topLimit).apply {
                setDragCallback(AppBarDragCallback())
            }
        mGoodsAdapter = GoodsAdapter(mContext, mContentViewModel)
        mGoodsRecycleView = mRoot.findViewById<RecyclerView>(R.id.goods_recycle)!!
        //设置间距
        mGoodsRecycleView.addItemDecoration(
            ListPaddingDecoration(
                0,
                bubbleMargin * 2,
                bubbleMargin
            )
        )
        mGoodsRecycleView.layoutManager =
            LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        mGoodsRecycleView.adapter = mGoodsAdapter
        // Starts with posting off; handleStop and the observers turn it back on.
        setPostEnabled(false)
        //监听发布状态
        mContentViewModel.observePostReady()
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(PublishStateObserver(this))
        mContentViewModel.observeGoodsInfo()
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(ContentObserver(this))
        mContentViewModel.observeSaveDraftReady()
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(PublishBooleanConsumer<Boolean>(0, this))
        mContentViewModel.observeDuplicateGoods()
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(PublishBooleanConsumer<Boolean>(1, this))
        mContentViewModel.observeContentReady()
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe(ContentReadyObserver(this))
        mContentViewModel.mediaListState.observe(this, PublishDataConsumer(0, this))
        mContentViewModel.goodsListState.observe(this, PublishDataConsumer(1, this))
        mGoodsAdapter.registerAdapterDataObserver(GoodsDataObserver(this))
        mContentViewModel.postingState.observe(this, PublishDataConsumer(2, this))
        //加载编辑草稿的数据
        mContentViewModel.loadDraftForEdit(draftTaskId, topicInfo, videoPath)
        return mRoot
    }

    /**
     * Emits one value, the connection state at subscribe time; onPostClick runs it on the io
     * scheduler.
     */
    private object ConnectionChecker : ObservableOnSubscribe<Boolean> {
        override fun subscribe(emitter: ObservableEmitter<Boolean>) {
            emitter.onNext(DeviceInfo.isNetworkConnected())
        }
    }

    /**
     * Caps the text at 300 characters, counting the text that remains after the replaced range is
     * removed.
     */
    private object ContentLengthFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            target: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Example: 295 characters, none selected, gives remain = 5; with 10 of 300 selected,
            // remain = 300 - 290 = 10.
            val remain = 300 - (target.length - (dend - dstart))
            if (remain <= 0) {
                // Returning an empty string rejects the whole insertion.
                return ""
            }
            return if (remain >= end - start) {
                //被忽略
                null
            } else {
                // Keeps only as many leading characters as fit: pasting 8 characters with remain 5
                // inserts the first 5.
                source.subSequence(start, remain + start)
            }
        }
    }

    // 获取选择的视频图片
    fun onCoverClick(view: View) {
        SpmTracker.instance.trackSpmClick(pageName, "icon", "", "cover", null, true)
        // The cover picker is opened only after the permission is granted; a denial does nothing.
        RxPermissions(requireActivity()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                if (java.lang.Boolean.TRUE == it) {
                    // Request code 10002 returns through onActivityResult, which starts
                    // compression from the chosen time.
                    ARouter.getInstance().build("/ugc/video/cover")
                        .withString("video_path", videoPath)
                        .navigation(requireActivity(), 10002)
                }
            }
    }

    @SuppressLint("AutoDispose")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK are ignored for every request code.
        if (Activity.RESULT_OK == resultCode) {
            when (requestCode) {
                10002 -> {
                    // A missing extra or missing data gives -1, which is skipped below.
                    val time = data?.getLongExtra("video_time", -1) ?: -1
                    if (time > -1) {
                        mContentViewModel.compressVideo(time)
                        SpmTracker.instance.trackSpmExpose(
                            pageName,
                            "content",
                            null,
                            "set_cover_succ",
                            "page_vseek_post",
                            null
                        )
                    }
                }
                53879 -> {
                    // A missing or non-Topic extra yields null, and setTopic is then called with
                    // null.
                    val topicInfo = data?.getSerializableExtra("topic") as? Topic
                    mContentViewModel.setTopic(topicInfo)
                }
                10001 -> {
                    val type = data?.getStringExtra("add_goods_type")
                    if ("type_entity" == type) {
                        // For the entity type the product extra must be present; the non-null
                        // assertion and cast throw otherwise.
                        val product = data!!.getSerializableExtra("product") as Product
                        mContentViewModel.addProductGoods(3, product)
                    } else if ("type_url" == type) {
                        val url = data!!.getStringExtra("search_content")
                        if (!TextUtils.isEmpty(url)) {
                            // Only non-empty URLs are passed on.
                            mContentViewModel.addGoodsFromUrl(2, url!!)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Confirmation is needed only when the view model's draft id differs from the one the page
        // was opened with.
        val shouldConfirm = mContentViewModel.draftId != draftTaskId
        val isChanged = dirty.get()
        if (isChanged && shouldConfirm) {
            val content = getString(R.string.dialog_quit_publish_content)
            val confirmText = getString(R.string.confirm)
            val cancelText = getString(R.string.cancel)
            val dialog = SimpleContentDialog.Companion.newInstance(
                null,
                content,
                confirmText,
                cancelText,
                true,
                Gravity.CENTER
            )
            // The callback is attached after show; QuitDialogCallback receives this fragment to
            // act on the user's choice.
            dialog.show(fragmentManager!!, "QuiteDialog")
            dialog.setCallback(QuitDialogCallback(this@PublishContentFragment))
            SpmTracker.instance.trackSpmExpose(pageName, "savepop", null, "savepop", "page_vseek_post", null)
            // True after the dialog is shown; otherwise the base handling runs and false is
            // returned.
            return true
        }
        super.onBackPressed()
        return false
    }

    /**
     * 添加商品提示动画
     */
    fun showAddGoodsBubble() {
        // A stored flag limits the bubble to its first display; it is set before the view is
        // built, so later calls return here.
        if (KvStore.getBoolean("bcef9f7e36b7c63dc174a75c03b38efd", false)) {
            return
        }
        KvStore.putBoolean("bcef9f7e36b7c63dc174a75c03b38efd", true)
        bubbleView = LayoutInflater.from(requireContext())
            .inflate(R.layout.item_add_goods_bubble_layout, mBinding.coordinatorLayout, false)
        // Placed at a fixed position, 12dp from the start edge and 295dp from the top, over the
        // coordinator layout.
        mBinding.coordinatorLayout.addView(
            bubbleView,
            CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.WRAP_CONTENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT).apply {
                marginStart = ScreenMetrics.dpToPx(12f)
                topMargin = ScreenMetrics.dpToPx(295f)
            })
        // Runs from -8dp to 0 and back forever, 500ms each way; BubbleUpdateListener applies each
        // value to bubbleView.
        bubbleAnimator = ValueAnimator.ofFloat(-bubbleMargin.toFloat(), 0f).apply {
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            duration = 500
            interpolator = EasingInterpolator(Ease.QUAD_OUT)
            addUpdateListener(BubbleUpdateListener(bubbleView!!))
        }
        bubbleAnimator!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the endless animator so it does not keep updating after the fragment is gone.
        cancelBubbleAnimation()
    }

    /**
     * 移除泡泡
     */
    private fun removeBubble() {
        cancelBubbleAnimation()
        // The animation is cancelled before the view is removed, so no update reaches a detached
        // view.
        mBinding.coordinatorLayout.removeView(bubbleView)
    }

    fun onPostClick(view: View) {
        // The network check runs off the main thread; the result is handled on the main thread.
        Observable.create(ConnectionChecker)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { connected: Boolean ->
                if (connected) {
                    val mediaList = mContentViewModel.mediaList.value
                    val goodsList = mContentViewModel.goodsList.value
                    val params = HashMap<String, String>()
                    if (!mediaList.isNullOrEmpty()) {
                        val media = mediaList[0]
                        if (media.isVideo) {
                            // Only a video as the first media item adds a duration, its duration
                            // divided by 1000.
                            params["video_tm"] = (media.duration / 1000).toString()
                        }
                    }
                    val builder = StringBuilder()
                    // Every id is followed by a comma: ids 11 and 42 give "11,42,", and no goods
                    // give "".
                    goodsList?.forEach {
                        builder.append(it.productId)
                        builder.append(",")
                    }
                    val productIds = builder.toString()
                    mContentViewModel.content.get()?.let { params["title"] = it }
                    // Visibility "all" maps to "1"; any other value, including null, maps to "2".
                    params["private_tag"] = if (mContentViewModel.visibility.get() == "all") "1" else "2"
                    params["product_num"] = (goodsList?.size ?: 0).toString()
                    params["product_ids"] = productIds
                    // An empty string stands in when no topic is set.
                    params["topic_id"] = mContentViewModel.topic.get()?.id ?: ""
                    SpmTracker.instance.trackSpmClick(pageName, "icon", "", "post", params, false)
                    // Tracking happens before publish; then the published event goes out and the
                    // activity closes.
                    mContentViewModel.publish()
                    // Assumes the host is PublishContentActivity; the cast throws otherwise.
                    val activity = requireActivity() as PublishContentActivity
                    UgcEventBus.publishedSubject().onNext(true)
                    activity.finish()
                } else {
                    ToastHelper.show(requireContext().getString(R.string.no_network_hint))
                }
            }
    }

    fun onSaveDraftClick(view: View) {
        SpmTracker.instance.trackSpmClick(pageName, "icon", "", "save", null, true)
        // Only a successful save shows a toast; false is silent.
        mContentViewModel.saveDraftAsync().observeOn(AndroidSchedulers.mainThread())
            .`as`(MediaPushUtils.fromProvider(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe { aBoolean: Boolean ->
                if (aBoolean) {
                    ToastHelper.show(getString(R.string.draft_save_success))
                }
            }
    }

    fun onTopicClick(v: View) {
        SpmTracker.instance.trackSpmClick(pageName, "icon", "", "topic", null, true)
        val videoTime = Bundle()
        // Passes the current topic id, null when none; the choice comes back as request code
        // 53879.
        videoTime.putString("tid", mContentViewModel.topic.get()?.id)
        startHostedFragment(SelectTopicFragment::class.java, videoTime, 53879)
    }

    /**
     * 是否允许发布
     */
    fun setPostEnabled(enabled: Boolean) {
        postEnabled.set(enabled)
        // The button's enabled and clickable flags follow the same value as postEnabled.
        mBinding.roundTextViewB.apply {
            isEnabled = enabled
            isClickable = enabled
        }
    }

    fun cancelBubbleAnimation() {
        // Update listeners are removed before cancel so the bubble view gets no further values
        // from this animator.
        bubbleAnimator?.let {
            it.removeAllUpdateListeners()
            it.cancel()
        }
    }

    /** Shows the goods list only while it holds goods. */
    fun updateGoodsViews() {
        // The adapter's item count decides the visibility on each call.
        mGoodsRecycleView.visibility =
            if (mGoodsAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    companion object {
        /** Posting stopped: the post button can be used again. */
        @JvmStatic
        fun handleStop(fragment: PublishContentFragment) {
            fragment.setPostEnabled(true)
        }

        /** For the Java observers of this page (PublishDataConsumer). */
        @JvmStatic
        fun getMBinding(fragment: PublishContentFragment): PublishContentBinding = fragment.mBinding

        /**
         * Gives the helper observers access to the otherwise private adapter.
         */
        @JvmStatic
        fun getGoodsAdapter(fragment: PublishContentFragment): GoodsAdapter = fragment.mGoodsAdapter
    }

    /**
     * Limits when the app bar may take part in nested scrolling, based on the fragment's state.
     */
    private class AppBarBehavior(val fragment: PublishContentFragment, val topLimit: Float) :
        AppBarLayout.Behavior() {

        override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            abl: AppBarLayout,
            directTargetChild: View,
            target: View,
            nestedScrollAxes: Int,
            type: Int
        ): Boolean { //只有多张图片或已滑过顶部限制时才允许嵌套滑动
            // Example: with topLimit 200px and one media item, y = 250 blocks scrolling while y =
            // 150 allows it.
            val allow =
                fragment.mediaCount > 1 || fragment.mBinding.appBar.y < topLimit
            return if (allow) {
                super.onStartNestedScroll(
                    coordinatorLayout,
                    abl,
                    directTargetChild,
                    target,
                    nestedScrollAxes,
                    type
                )
            } else {
                false
            }
        }
    }
}
