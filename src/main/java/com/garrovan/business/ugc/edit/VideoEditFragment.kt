/*
 * Trims a video to a chosen time range and passes the result to the publish route. Frames are
 * extracted by the view model in onCreate and shown in a horizontal thumbnail strip. The range
 * seek bar and the strip's scroll position together set leftProgress and rightProgress in
 * milliseconds. Playback loops over that range while an animator slides coverImage across the
 * strip. On Next, a TranscodeHolder cuts the range, a VideoEffectProcessor writes a second file,
 * the intermediate clip is deleted and the router opens the publish page; any failure shows a
 * toast, closes the dialog and seeks back to the range start.
 */
package com.garrovan.business.ugc.edit

import android.animation.ValueAnimator
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.VideoEditBindingBase
import com.garrovan.business.ugc.dialog.ProcessDialog
import com.garbeto.media.facade.effect.VideoEffectProcessor
import app.util.SystemUtil
import app.util2.AppUtils
import app.video.transcode.TranscodeCallback
import app.video.transcode.TranscodeHolder
import app.video.transcode.TranscodeListenerAdapter
import app.video.transcode.TranscodeTarget
import h.n.a.i.data.JsonCollector
import app.main.business.ugc.edit.VideoFrameAdapter
import unnamed.VideoDurationConsumer
import app.record.media.VideoStorage
import app.device.ScreenMetrics
import com.tordania.framework.fragment.BaseFragment
import com.uc.sdk.ulog.LogInternal
import com.garrovan.id.R
import audio.transcode.TimeRange
import app.router.UrlRouter
import app.common.ui.statusbar.ImmersiveStatusBar
import com.platform.stat.spm.SpmConfig
import app.page.PageTracker
import app.util.ToastHelper
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import com.ut.mini.UTHitBuilders.UTHitBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.math.abs

class VideoEditFragment : BaseFragment() {
    /**
     * Scoped to this fragment's own ViewModelStore with the default factory, so the model lives as
     * long as this fragment.
     */
    val mVM: VideoEditVM by ViewModelLazy(VideoEditVM::class, { viewModelStore }, { defaultViewModelProviderFactory })
    @JvmField var videoPath: String? = null
    lateinit var mBinding: VideoEditBindingBase
    private var progressDialog: ProcessDialog? = null
    /**
     * End of the selection in video milliseconds: seek bar max plus scrollOffset. For example, max
     * 12000 with offset 5000 gives 17000.
     */
    @JvmField var rightProgress: Long = 0
    /**
     * Start of the selection in video milliseconds: seek bar min plus scrollOffset. It is the
     * target of every seek back and the start of the clip segment.
     */
    @JvmField var leftProgress: Long = 0
    /**
     * Scale from milliseconds to strip pixels, used to place the moving cover; msPerPixel below is
     * used the other way, to turn scroll pixels into time.
     */
    @JvmField var pixelsPerMillisecond = 0f
    @JvmField var msPerPixel = 0f
    lateinit var seekBar: RangeSeekBar
    @JvmField var thumbnailWidth = 0
    @JvmField var thumbnailHeight = 0
    @JvmField var thumbnailAdapter: VideoFrameAdapter? = null
    /**
     * Side padding of the strip; a scrollX of exactly minus this value means the strip is at its
     * start.
     */
    @JvmField var horizontalPadding = ScreenMetrics.dpToPx(32f)
    private var innerPadding = ScreenMetrics.dpToPx(11f)
    private var touchSlop = 0
    /**
     * Last scroll position that passed the touch slop check, not the last reported one.
     */
    private var lastScrollX = 0
    private var seeking = false
    /**
     * True only when the latest onScrolled moved at least touchSlop pixels, so a state change
     * alone does not pause playback.
     */
    private var scrollActive = false
    /**
     * Milliseconds of video scrolled past the strip's left edge, added to both seek bar values.
     */
    private var scrollOffset: Long = 0
    @JvmField var contentWidth = 0
    private var positionAnimator: ValueAnimator? = null
    /**
     * Current transcode job; released before it is replaced and in onDestroy.
     */
    private var videoClipper: TranscodeTarget? = null
    /**
     * Intermediate file written by the clip step, read by the effect step and then deleted.
     */
    private var clipOutputPath: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_video_edit, container, false)
        mBinding.fragment = this;
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before the view exists, so extraction starts early and its results arrive
        // through the LiveData observed in initView. A missing path or file closes the host
        // activity instead.
        videoPath = arguments?.getString("video_path")
        if (videoPath.isNullOrEmpty() || !SystemUtil.fileExists(videoPath)) {
            requireActivity().finish()
        } else {
            lifecycle.addObserver(mVM)
            mVM.extractFrames(videoPath!!)
        }
    }

    fun onNextClicked(v: View) {
        // Whole seconds by integer division: a 12500 ms selection is reported as "12".
        trackEvent("next", "ru", hashMapOf("video_tm" to ((rightProgress - leftProgress)/1000).toString()))
        pausePlayback()
        val message = getString(R.string.process_video)
        // The dialog is created once and reused on later presses.
        if (progressDialog == null)
            progressDialog = ProcessDialog(requireContext())
        progressDialog?.apply {
            show()
            messageView?.text = message
            setProgress(0)
        }
        // Each press writes to a new file.
        clipOutputPath = VideoStorage.INSTANCE.createVideoFile(requireContext()).absolutePath
        // Any earlier job's transcoder is released before a new holder replaces it.
        videoClipper?.run {
            (this as TranscodeHolder).transcoder.release()
        }
        videoClipper = TranscodeHolder(requireContext()).apply {
            val inputPath = videoPath
            val outputPath = clipOutputPath
            // Output size comes from VideoStorage's width and height, passed to setSize in that
            // order.
            var th = VideoStorage.INSTANCE.videoWidth
            var tw = VideoStorage.INSTANCE.videoHeight
            transcoder.setSize(th, tw)
            transcoder.setPaths(inputPath, outputPath)
            if (inputPath != null) {

                // Records the import path in the shared collector under the key read from its
                // params.
                JsonCollector.getInstance().put(
                    JsonCollector.getInstance().params.get("key_desc_parent_transcode"),
                    "importPath", inputPath
                )
            }
            // Segment bounds are milliseconds times 1000, so 7000 ms becomes 7,000,000.
            var start = leftProgress * 1000
            val end = rightProgress * 1000
            transcoder.apply {
                keepOriginFrameRate = true
                segments = ArrayList<TimeRange>().apply {
                    add(TimeRange(start, end))
                }
            }
            val videoEditThreshold = VideoStorage.INSTANCE.maxVideoDuration
            transcoder.setBitrate(videoEditThreshold)
            // The adapter routes this transcoder's events to clipCallback.
            transcoder.setListener(TranscodeListenerAdapter(this, clipCallback))
        }
        val clipper = videoClipper as TranscodeHolder
        // 10000 means the transcoder is ready to start
        val ret = clipper.transcoder.prepare()
        // Any prepare result other than 10000 skips start and takes the shared failure path.
        if (ret == 10000) {
            clipper.transcoder.start()
        }
        if (ret != 10000) {
            showVideoDuration()
        }
    }

    /**
     * Clip-stage events. onProgress is also reused by the effect stage, so one dialog bar shows
     * both stages in turn.
     */
    private val clipCallback = object : TranscodeCallback {
        override fun onSuccess() {
            LogInternal.d(TAG, "clipVideo success, path: $clipOutputPath")
            // The effect step writes the description collected while transcoding into the file
            // that goes on to publish.
            val processor = VideoEffectProcessor(requireContext())
            processor.setSourcePath(clipOutputPath)
            processor.setDestPath(VideoStorage.INSTANCE.createVideoFile(requireContext()).absolutePath)
            processor.setListener(effectListener)
            processor.process()
        }

        override fun onProgress(progress: Int) {
            // The progress bar is only touched on the main thread.
            AndroidSchedulers.mainThread().scheduleDirect {
                progressDialog?.run {
                    progressBar!!.progress = progress
                }
            }
        }

        override fun onInterrupted() {
            LogInternal.d(TAG, "clipVideo interrupted")
            showVideoDuration()
        }
    }

    /**
     * Effect-stage events; both error and interruption take the shared failure path.
     */
    private val effectListener: VideoEffectProcessor.EffectProcessorListener = object : VideoEffectProcessor.EffectProcessorListener {
        override fun onStart() {}

        override fun onProgress(percent: Int) = clipCallback.onProgress(percent)

        override fun onError() = showVideoDuration()

        override fun onInterrupted() = showVideoDuration()

        override fun onFinished(path: String) {
            // Closes the dialog, deletes the intermediate clip, then navigates with the processed
            // file.
            postHideProgress()
            deleteClipFile()
            val routerParams = Bundle().apply {
                // The activity's extras are forwarded, and then video_path is overwritten with the
                // processed file.
                putAll(requireActivity().intent.extras)
                putString("video_path", path)
            }
            UrlRouter.navigate("/ugc/publish/content", null, routerParams)
        }
    }

    /**
     * Shared failure path for prepare, clip and effect errors: toast, cancel the dialog on the
     * main thread, and return the player to the range start.
     */
    fun showVideoDuration() {
        val message: String = getString(R.string.process_video_failed)
        ToastHelper.show(message)
        AndroidSchedulers.mainThread().scheduleDirect {
            if (progressDialog?.isShowing == true) {
                progressDialog?.cancel()
            }
        }
        mBinding.videoView.seekTo(leftProgress.toInt())
    }

    fun showSelectedTime() {
        mBinding.timeView.visibility = View.VISIBLE
        // Shows the selection length in whole seconds.
        mBinding.timeView.text = getString(R.string.selected_video_time, (rightProgress - leftProgress) / 1000)
    }

    /**
     * Also hides the cover and stops its movement. The updater is removed only when the player was
     * actually playing.
     */
    fun pausePlayback() {
        seeking = false
        if (mBinding.videoView.isPlaying) {
            mBinding.videoView.pause()
            handler.removeCallbacks(this.progressUpdater)
        }
        LogInternal.d(TAG, "----videoPause----->>>>>>>")
        if (mBinding.coverImage.visibility == View.VISIBLE) {
            mBinding.coverImage.visibility = View.GONE
        }
        mBinding.coverImage.clearAnimation()
        cancelPositionAnimation()
    }

    /**
     * Always restarts the cover animation from the range start. The remove-then-post order keeps a
     * single progressUpdater running.
     */
    fun startPlayback() {
        LogInternal.d(TAG, "----videoStart----->>>>>>> ${mBinding.videoView.currentPosition}")
        mBinding.videoView.start()
        mBinding.coverImage.clearAnimation()
        cancelPositionAnimation()
        startPositionAnimation()
        handler.removeCallbacks(this.progressUpdater)
        handler.post(this.progressUpdater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are removed before cancel so no update reaches the binding after teardown.
        positionAnimator?.apply {
            removeAllUpdateListeners()
            cancel()
        }
        mVM.clearCache()
        mBinding.videoView.apply {
            setOnPreparedListener(null)
            stopPlayback()
        }
        mBinding.previewContainer.removeAllViews()
        mBinding.effectList.removeOnScrollListener(this.scrollListener)
        // Clears progressUpdater and anything else posted on this handler.
        handler.removeCallbacksAndMessages(null)
        videoClipper?.run {
            (this as TranscodeHolder).transcoder.release()
        }
    }

    /**
     * Playback follows visibility: it starts on resume and pauses on pause.
     */
    override fun onResume() {
        super.onResume()
        startPlayback()
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    private fun initView() {
        // For example, a 1080 px screen with 96 px and 33 px paddings gives 1080 - 192 - 66 = 822.
        contentWidth = ScreenMetrics.getScreenWidth() - horizontalPadding * 2 - innerPadding * 2
        val screenWidth = ScreenMetrics.getScreenWidth()
        // width of one of the 8 thumbnails in the strip
        thumbnailWidth = (screenWidth - horizontalPadding * 2) / 8
        thumbnailHeight = ScreenMetrics.dpToPx(48f)
        touchSlop = ViewConfiguration.get(requireContext()).scaledTouchSlop
        mBinding.effectList.run {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            thumbnailAdapter = VideoFrameAdapter(this@VideoEditFragment.requireContext(), thumbnailWidth, thumbnailHeight)
            adapter = thumbnailAdapter
            this.addOnScrollListener(this@VideoEditFragment.scrollListener)
        }
        // Observed with this fragment as lifecycle owner, so updates stop once it is destroyed.
        mVM.timestamps.observe(this, VideoDurationConsumer(0, this))
        mVM.frames.observe(this, VideoDurationConsumer(1, this))
        // The status bar calls run only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ImmersiveStatusBar.setStatusBarColor(requireActivity(), 0)
            ImmersiveStatusBar.setLightStatusBar(requireActivity().window, false)
            ImmersiveStatusBar.addStatusBarPadding(mBinding.toolbar)
        }
    }


    /**
     * Moves the cover from the range start to its end over the selection length. For example, with
     * paddings 96 and 33, leftProgress 7000, scrollOffset 5000 and 0.05 px/ms, the margin goes
     * from 229 to 229 + 10000 × 0.05 = 729 over 10000 ms.
     */
    private fun startPositionAnimation() {
        LogInternal.d(TAG, "----anim-- ${mBinding.videoView.currentPosition}, leftPro: $leftProgress, righPro: $rightProgress")
        if (mBinding.coverImage.visibility == View.GONE) {
            mBinding.coverImage.visibility = View.VISIBLE
        }
        val params = mBinding.coverImage.layoutParams as FrameLayout.LayoutParams
        val sleftMargin = (horizontalPadding + innerPadding +
                (leftProgress - scrollOffset) * pixelsPerMillisecond).toInt()
        val eleftMargin = (sleftMargin + (rightProgress - leftProgress) * pixelsPerMillisecond).toInt()
        positionAnimator = ValueAnimator.ofInt(sleftMargin, eleftMargin).apply {
            duration = rightProgress - leftProgress
            interpolator = LinearInterpolator()
            addUpdateListener {
                // Reassigning layoutParams each frame is what makes the new margin take effect.
                params.leftMargin = it.animatedValue as Int
                mBinding.coverImage.layoutParams = params
            }
        }
        positionAnimator?.start()
    }

    /**
     * Cancels only a running animation, so repeated calls are harmless.
     */
    private fun cancelPositionAnimation() {
        positionAnimator?.apply {
            if (isRunning) cancel()
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        // Any non-idle state pauses playback, but only after real movement was seen in onScrolled.
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            LogInternal.d(TAG, "-------newState:>>>>>$newState")
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                seeking = false
            } else {
                seeking = true
                if (scrollActive && mBinding.videoView != null) {
                    if (mBinding.videoView.isPlaying) {
                        pausePlayback()
                    }
                }
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            seeking = false
            val layoutManager = (mBinding.effectList.layoutManager as LinearLayoutManager)
            val currentPos: Int = layoutManager.findFirstVisibleItemPosition()
            val item = layoutManager.findViewByPosition(currentPos)!!
            // Assumes equal item widths. For example, the first visible item at position 3, 111 px
            // wide with left -20, gives 333 + 20 = 353.
            val scrollX = currentPos * item.width - item.left
            // lastScrollX is not updated here, so several small moves add up until they pass the
            // slop.
            if (abs(lastScrollX - scrollX) < touchSlop) {
                scrollActive = false
                return
            }
            scrollActive = true
            LogInternal.d(TAG, "-------scrollX:>>>>>$scrollX")
            // At the strip start the offset is zero; the formula below would also give zero there.
            if (scrollX == -horizontalPadding) {
                scrollOffset = 0
            } else {
                if (mBinding.videoView != null) {
                    if (mBinding.videoView.isPlaying) {
                        pausePlayback()
                    }
                }
                seeking = true
                // For example, scrollX 353 with padding 96 and 20 ms/px gives 449 × 20 = 8980 ms.
                scrollOffset = (msPerPixel * (horizontalPadding + scrollX)).toLong()
                LogInternal.d(TAG, "-------scrollPos:>>>>>$scrollOffset")
                // Both bounds shift by the same offset, so the selection length is kept.
                leftProgress = seekBar.selectedMinValue + scrollOffset
                rightProgress = seekBar.selectedMaxValue + scrollOffset
                LogInternal.d(TAG, "-------leftProgress:>>>>>$leftProgress")
                LogInternal.d(TAG, "-------rightProgress:>>>>>$rightProgress")
                mBinding.videoView.seekTo(leftProgress.toInt())
            }
            lastScrollX = scrollX
        }

    }

    /**
     * Bound to the main looper, so the player is only read on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Checks once a second and reposts itself until removed, so playback can run up to about a
     * second past rightProgress before looping back.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            val currentPosition: Long = mBinding.videoView.currentPosition.toLong()
            LogInternal.d(TAG, "----videoProgressUpdate, current: $currentPosition, leftPro: $leftProgress, righPro: $rightProgress")
            if (currentPosition >= rightProgress) {
                mBinding.videoView.seekTo(leftProgress.toInt())
                mBinding.coverImage.clearAnimation()
                cancelPositionAnimation()
                startPositionAnimation()
            }
            handler.postDelayed(this, 1000)
        }

    }

    /**
     * Down pauses, move previews the dragged thumb's time, and up seeks to the range start and
     * records a drag event. Playback is not restarted here.
     */
    @JvmField val rangeChangeListener = object : RangeSeekBar.OnRangeSeekBarChangeListener {
        override fun onRangeSeekBarValuesChanged(bar: RangeSeekBar, minValue: Long, maxValue: Long, action: Int, isMin: Boolean, w: RangeSeekBar.Thumb?) {
            LogInternal.d(TAG, "-----minValue----->>>>>>$minValue")
            LogInternal.d(TAG, "-----maxValue----->>>>>>$maxValue")
            // Thumb values are relative to the scrolled strip, so scrollOffset is added to get
            // video time.
            leftProgress = minValue + scrollOffset
            rightProgress = maxValue + scrollOffset
            LogInternal.d(TAG, "-----leftProgress----->>>>>>$leftProgress")
            LogInternal.d(TAG, "-----rightProgress----->>>>>>$rightProgress")
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    LogInternal.d(TAG, "-----ACTION_DOWN---->>>>>>")
                    seeking = false
                    pausePlayback()
                }
                MotionEvent.ACTION_MOVE -> {
                    LogInternal.d(TAG, "-----ACTION_MOVE---->>>>>>")
                    seeking = true
                    mBinding.videoView.seekTo((if (w == RangeSeekBar.Thumb.MIN) leftProgress else rightProgress).toInt())
                }
                MotionEvent.ACTION_UP -> {
                    LogInternal.d(TAG, "-----ACTION_UP--leftProgress--->>>>>>$leftProgress")
                    seeking = false
                    mBinding.videoView.seekTo(leftProgress.toInt())
                    trackEvent("drag", "drag", null);
                }
            }
        }

    }

    /**
     * Builds the spm from the current page and refCtx. spm and ev_ct are set after the extras, so
     * they replace any same-named keys in extras.
     */
    fun trackEvent(spmKey: String, refCtx: String, extras: Map<String, String>?) {
        val pageInfo = SpmConfig.getPageInfo(requireActivity())
        val spm = SpmConfig.buildSpm(pageInfo.pageSpm, refCtx)
        val builder: UTHitBuilder = UTControlHitBuilder(AppUtils.pageName(PageTracker.currentPage), spmKey)
        extras?.run {
            builder.setProperties(extras)
        }
        builder.setProperty("spm", spm)
        builder.setProperty("ev_ct", "post")
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build())
    }

    /**
     * Cancels the dialog on the main thread, whichever thread the effect listener calls from.
     */
    private fun postHideProgress() {
        AndroidSchedulers.mainThread().scheduleDirect {
            if (progressDialog?.isShowing == true) {
                progressDialog?.cancel()
            }
        }
    }

    /**
     * Deletes the file on the io scheduler, keeping file work off the calling thread.
     */
    private fun deleteClipFile() {
        Schedulers.io().scheduleDirect {
            SystemUtil.deleteFile(clipOutputPath)
        }
    }

    private val TAG = "VideoEditFragment"
}
