/*
 * LiveData observer whose type field selects a handler on a video edit fragment. Type 0 runs once
 * the video duration is known: it finishes the activity on a negative duration. Otherwise it sizes
 * the thumbnail strip, builds a range seek bar capped at 60 s, derives the ms-per-pixel and
 * pixels-per-ms scales, starts frame loading and begins playback. Type 1 appends each decoded
 * frame to the thumbnail adapter as it arrives. Other types throw NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.main.business.ugc.edit.ThumbnailItemDecoration;
import app.main.business.ugc.edit.VideoFrameAdapter;
import app.databinding.ugc.edit.frame.Codec;
import app.main.business.ugc.edit.VideoPreparedListener;
import app.databinding2.VideoEditBindingBase;

import com.uc.sdk.ulog.LogInternal;
import com.garrovan.business.ugc.edit.RangeSeekBar;
import com.garrovan.business.ugc.edit.VideoEditFragment;
import com.garrovan.business.ugc.edit.VideoEditVM;

import androidx.lifecycle.Observer;

import app.media.preview.PreviewController;
import app.video.AudioMixer;

public final class VideoDurationConsumer<T> implements Observer<T> {
    // selects which of the merged observers this instance runs
    public final int type;
    public final Object fragment;

    public VideoDurationConsumer(int type, Object fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(T value) {
        switch (this.type) {
            case 0: {
                Long duration = (Long) value;
                // Only negative values close the screen; 0 continues into setup, and a null
                // duration throws on unboxing.
                if (duration < 0L) {
                    ((VideoEditFragment) this.fragment).requireActivity().finish();
                    return;
                }
                VideoEditFragment editFragment = (VideoEditFragment) this.fragment;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(duration, "duration");
                long durationMs = duration;
                int thumbnailsCount = 8;
                boolean overLimit;
                int rangeWidth;
                // videos longer than 60 s get proportionally more thumbnails and a 60 s selection window
                if (durationMs <= 60000L) {
                    // Videos up to 60 s fit their 8 thumbnails exactly into the visible content
                    // width.
                    rangeWidth = editFragment.contentWidth;
                    overLimit = false;
                } else {
                    // Gives 8 thumbnails per 60 s, truncated. 150000 ms gives 150000/60000*8 = 20
                    // thumbnails, and 90500 ms gives 12.07, which truncates to 12.
                    thumbnailsCount = (int) (durationMs * 1.0F / 60000.0F * 8);
                    // Integer division happens first. With a contentWidth of 1000, 1000/8 = 125 px
                    // per thumbnail, so 20 thumbnails make a rangeWidth of 2500; with 1001 the
                    // remainder is also lost.
                    rangeWidth = editFragment.contentWidth / 8 * thumbnailsCount;
                    overLimit = true;
                }
                VideoEditBindingBase binding = editFragment.mBinding;
                // Every access to mBinding and seekBar re-checks for null and throws an
                // uninitialized-property error, so this setup must run after the binding exists.
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                RecyclerView effectList = binding.effectList;
                int padding = editFragment.horizontalPadding;
                // Uses the same thumbnailsCount later passed to startFrameLoading. Each delivery
                // of a non-negative duration adds another decoration here and another seek bar to
                // bottomBar.
                effectList.addItemDecoration(new ThumbnailItemDecoration(padding, thumbnailsCount));
                RangeSeekBar seekBar;
                if (overLimit) {
                    Context context = editFragment.requireContext();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                    // Long videos get a bar from 0 to 60000 ms with that whole range selected,
                    // which limits the selection window to 60 s.
                    editFragment.seekBar = new RangeSeekBar(context, 0L, 60000L);
                    seekBar = editFragment.seekBar;
                    if (seekBar == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                        throw null;
                    }
                    seekBar.setSelectedMinValue(0L);
                    seekBar = editFragment.seekBar;
                    if (seekBar == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                        throw null;
                    }
                    seekBar.setSelectedMaxValue(60000L);
                } else {
                    Context context = editFragment.requireContext();
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(context, "requireContext()");
                    // Short videos get a bar spanning the whole duration, fully selected.
                    editFragment.seekBar = new RangeSeekBar(context, 0L, durationMs);
                    seekBar = editFragment.seekBar;
                    if (seekBar == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                        throw null;
                    }
                    seekBar.setSelectedMinValue(0L);
                    seekBar = editFragment.seekBar;
                    if (seekBar == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                        throw null;
                    }
                    seekBar.setSelectedMaxValue(durationMs);
                }

                seekBar = editFragment.seekBar;
                if (seekBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                    throw null;
                }
                // 5000 ms is the minimum cut length passed to the bar. Changes made while dragging
                // are reported to rangeChangeListener.
                seekBar.setMinCutTime(5000L);
                seekBar = editFragment.seekBar;
                if (seekBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                    throw null;
                }
                seekBar.setNotifyWhileDragging(true);
                seekBar = editFragment.seekBar;
                if (seekBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                    throw null;
                }
                seekBar.setOnRangeSeekBarChangeListener(editFragment.rangeChangeListener);
                binding = editFragment.mBinding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                LinearLayout bottomBar = binding.bottomBar;
                seekBar = editFragment.seekBar;
                if (seekBar == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("seekBar");
                    throw null;
                }
                // The bar is added to bottomBar in code, not declared in the layout.
                bottomBar.addView(seekBar);
                LogInternal.d("VideoEditFragment", "-------thumbnailsCount--->>>>" + thumbnailsCount);
                // Milliseconds per pixel across the whole thumbnail strip. 150000 ms over 2500 px
                // gives 60 ms/px, and a 30000 ms video over 1000 px gives 30.
                editFragment.msPerPixel = durationMs * 1.0F / rangeWidth * 1.0F;
                LogInternal.d("VideoEditFragment", "-------rangeWidth--->>>>" + rangeWidth);
                LogInternal.d("VideoEditFragment", "-------localMedia.getDuration()--->>>>" + durationMs);
                LogInternal.d("VideoEditFragment", "-------averageMsPx--->>>>" + editFragment.msPerPixel);
                editFragment.leftProgress = 0L;
                // The selected range starts at 0 and ends at 60000 for long videos, or at the full
                // duration otherwise, matching the seek bar's initial selection.
                editFragment.rightProgress = overLimit ? 60000L : durationMs;
                // Pixels per millisecond of the selected range on screen. 1000 px over a 60000 ms
                // range is about 0.0167 px/ms; for short videos it is contentWidth divided by the
                // duration.
                editFragment.pixelsPerMillisecond = editFragment.contentWidth * 1.0F / (editFragment.rightProgress - editFragment.leftProgress);
                LogInternal.d("VideoEditFragment", "------averagePxMs----:>>>>>" + editFragment.pixelsPerMillisecond);
                VideoEditVM viewModel = editFragment.getMVM();
                int thumbnailWidth = editFragment.thumbnailWidth;
                int thumbnailHeight = editFragment.thumbnailHeight;
                String videoPath = editFragment.videoPath;
                // videoPath must be set before the duration arrives; a null path throws before
                // frames load or playback starts.
                if (videoPath == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }

                // A new preview controller for the video path is created on each delivery. The
                // view model uses it to load thumbnailsCount frames at the thumbnail size.
                PreviewController frameLoader = AudioMixer.createPreview(videoPath);
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(frameLoader, "FrameLoaderFactory.createInstance(mVideoPath!!)");
                viewModel.startFrameLoading(thumbnailsCount, thumbnailWidth, thumbnailHeight, frameLoader);
                binding = editFragment.mBinding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                binding.videoView.setVideoPath(editFragment.videoPath);
                binding = editFragment.mBinding;
                if (binding == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mBinding");
                    throw null;
                }
                // startPlayback and showSelectedTime are called right after the source and
                // listener are set, not from the prepared callback.
                binding.videoView.setOnPreparedListener(new VideoPreparedListener(editFragment));
                editFragment.startPlayback();
                editFragment.showSelectedTime();
                return;
            }
            case 1: {
                Codec frameInfo = (Codec) value;
                VideoFrameAdapter adapter = ((VideoEditFragment) this.fragment).thumbnailAdapter;
                // Frames that arrive before thumbnailAdapter is set are dropped.
                if (adapter != null) {
                    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(frameInfo, "videoFrameInfo");
                    adapter.addFrame(frameInfo);
                }

                return;
            }
            default:
                throw null;
        }
    }
}
