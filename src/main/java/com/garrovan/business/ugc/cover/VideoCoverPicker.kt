/*
 * Shows a horizontal strip of video thumbnails with a draggable cover window and turns the
 * window's position into a video timestamp. Touch events go to a ViewDragHelper, which moves only
 * the drag layout and keeps it inside the strip. Each move stores the new left edge in
 * coverOffset, redraws the dimming masks on both sides of the window, and tells the host page the
 * mapped time. bind() must run before frames appear, because it connects the view model's
 * timestamp and frame streams to the strip.
 */
package com.garrovan.business.ugc.cover

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.ScreenMetrics
import app.databinding2.CoverPickerBinding
import app.main.business.ugc.edit.VideoFrameAdapter
import app.databinding.VideoEditPageListener
import app.databinding.ugc.edit.frame.Codec
import unnamed.VideoCoverConsumer
import app.media.preview.PreviewController
import com.garrovan.business.ugc.edit.VideoEditVM
import com.garrovan.id.R

/**
 * 视频封面选择器
 *
 * 结合了RecyclerView和ViewDragHelper实现
 */
class VideoCoverPicker (
    private val context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    /**
     * Left edge of the drag layout in pixels; the drag callback writes it and dispatchDraw reads
     * it to place both masks.
     */
    private var coverOffset = 0          // 封面的位置
    private val coverWidth = ScreenMetrics.dpToPx(52F)
    private val strokeWidth = ScreenMetrics.dpToPx(2F).toFloat()

    /**
     * 拖动监听
     */
    private val dragCallback: ViewDragHelper.Callback = object : ViewDragHelper.Callback() {

        // Only the drag layout can be captured, so touches elsewhere on the strip never start a
        // drag.
        override fun tryCaptureView(child: View, pointerId: Int): Boolean {
            return child === binding.dragLayout
        }

        // A non-zero range lets the helper treat horizontal movement past the touch slop as a drag
        // of the captured child.
        override fun getViewHorizontalDragRange(child: View): Int {
            return measuredWidth - child.measuredWidth
        }

        // Keeps the window inside the strip, e.g. paddingLeft 0, width 888 and a 156 px drag
        // layout give an allowed left range of 0..732.
        override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
            val startBound = paddingLeft
            val endBound = width - binding.dragLayout.width- startBound

            var newLeft = left
            if (newLeft < startBound) {
                newLeft = startBound
            }
            if (newLeft > endBound) {
                newLeft = endBound
            }
            return newLeft
        }

        override fun onViewPositionChanged(changedView: View, left: Int,
                                           top: Int, dx: Int, dy: Int) {
            // The masks depend on coverOffset, so invalidate() is needed or the dimmed areas would
            // lag behind the window.
            coverOffset = left
            invalidate()

            // Maps pixels to time in Long arithmetic because duration is Long, e.g. left 100,
            // duration 10000, width 360, itemWidth 40 gives 100*10000/320 = 3125.
            val timeStamp = left * duration / (width - itemWidth)
            pickTimeListener?.let {
                // 通知封面页更新预览并记录选中的时间
                val fragment = (it as VideoEditPageListener).fragment
                // The preview is moved to the new time and the same value is kept as the page's
                // chosen cover time.
                fragment.binding.coverFrameView.seekTo(timeStamp)
                fragment.videoTime = timeStamp
            }
        }
    }

    lateinit var viewModel: VideoEditVM
    @JvmField var frameLoader: PreviewController? = null

    /**
     * The time range the strip maps onto; while it is 0, every computed timestamp is 0.
     */
    @JvmField var duration = 0L
    private var pickTimeListener: PickTimeListener? = null

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    @JvmField var itemWidth = 0
    @JvmField var itemHeight = 0

    private val binding: CoverPickerBinding
    @JvmField val adapter: VideoFrameAdapter     // 单帧视频的集合
    private var dragHelper: ViewDragHelper? = null

    init {
        maskPaint.color = resources.getColor(R.color.black_alpha_50)
        maskPaint.style = Paint.Style.FILL
        // Eight equal cells share the screen width minus 64 dp, using integer division, e.g. 1080
        // px at density 3 gives (1080 - 192) / 8 = 111.
        itemWidth = (ScreenMetrics.getScreenWidth() - ScreenMetrics.dpToPx(64F)) / 8
        itemHeight = ScreenMetrics.dpToPx(48F)
        val inflater = LayoutInflater.from(context)
        binding = DataBindingUtil.inflate(inflater, R.layout.item_video_cover_picker, this, true)

        // resize列表宽度
        binding.frameList.apply {
            val layoutParam = layoutParams
            // Sizes the list to exactly eight cells, so the eight thumbnails span the whole strip.
            layoutParam.width = itemWidth * 8
            layoutParams = layoutParam
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
        adapter = VideoFrameAdapter(context, itemWidth, itemHeight)
        binding.frameList.adapter = adapter
        // Sensitivity 1F keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1F, dragCallback)    // 创建滑动辅助类
    }



    /**
     * 绑定
     *
     * @param vm VideoEditVM
     * @param frameLoader PreviewController
     */
    fun bind(vm: VideoEditVM, frameLoader: PreviewController) {
        viewModel = vm
        this.frameLoader = frameLoader
        // The context must be a LifecycleOwner; otherwise this cast throws a ClassCastException.
        val owner = getContext() as LifecycleOwner

        // The duration starts the frame loading; each loaded frame joins the strip.
        viewModel.timestamps.observe(owner, VideoCoverConsumer<Long>(0, this))
        viewModel.frames.observe(owner, VideoCoverConsumer<Codec>(1, this))
    }

    /** 画封面选择  */
    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first so the masks are painted over the thumbnails; the strokeWidth inset
        // leaves the top and bottom bands uncovered.
        super.dispatchDraw(canvas)

        // draw left
        canvas.drawRect(0f, strokeWidth, coverOffset.toFloat(), height - strokeWidth, maskPaint)

        // draw right
        canvas.drawRect(
            (coverOffset + coverWidth).toFloat(), strokeWidth, width.toFloat(), height - strokeWidth, maskPaint)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Lets the helper take the gesture away from the frame list once it sees a drag on the
        // drag layout.
        return dragHelper!!.shouldInterceptTouchEvent(event)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper!!.processTouchEvent(event)
        // Returning true keeps the following MOVE and UP events coming to this view so the helper
        // can finish the drag.
        return true
    }

    /**
     * 设置时间监听
     *
     * @param listener PickTimeListener
     */
    fun setPickTimeListener(listener: PickTimeListener) {
        pickTimeListener = listener
    }

    /**
     * 时间选择监听
     */
    interface PickTimeListener {

    }
}
