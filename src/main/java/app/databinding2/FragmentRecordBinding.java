package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.record.ui.VideoCoverViewModel;
import com.garbeto.media.facade.record.RenderCameraView;
import com.garrovan.business.ugc.record.RecordBtnLayout;
import com.garrovan.business.ugc.record.RecordTimeBar;
import com.garrovan.business.ugc.record.VideoRecordFragment;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

/**
 * Abstract binding for the record screen. The view references are final and fixed when it is
 * built. The fragment and view model are plain public fields that subclasses fill in through the
 * two setters.
 */
public abstract class FragmentRecordBinding extends ViewDataBinding {
    public final ImageView beautyButton;
    public final RenderCameraView cameraView;
    public final ImageView closeButton;
    public final LinearLayout bottomBar;
    public final RoundedRectangleImageView coverImage;
    public final ImageView flashButton;
    public final RoundTextView nextButton;
    public final RecordBtnLayout recordButtonLayout;
    public final ImageView musicButton;
    public final ImageView switchCameraButton;
    public final RecordTimeBar timeBar;

    public VideoRecordFragment fragment;
    public VideoCoverViewModel viewModel;

    // useMusicLayout and flowerBtn are passed in but not kept as fields
    public FragmentRecordBinding(Object _bindingComponent, View _root,
                                    int localFieldCount, ImageView closeButton, ImageView flashButton,
                                    ImageView sticker, ImageView useMusicLayout, ImageView beatyBtn,
                                    ImageView musicBtn, RoundedRectangleImageView coverIv,
                                    ImageView flowerBtn, LinearLayout bottomBar,
                                    RecordBtnLayout recordButtonLayout, RecordTimeBar timeBar,
                                    RenderCameraView cameraView, RoundTextView nextButton) {
        // Arguments reach fields by position, not by name: the sticker argument fills
        // switchCameraButton and beatyBtn fills beautyButton. Callers must pass the views in
        // exactly this order.
        super(_bindingComponent, _root, localFieldCount);
        this.closeButton = closeButton;
        this.flashButton = flashButton;
        this.beautyButton = beatyBtn;
        this.musicButton = musicBtn;
        this.switchCameraButton = sticker;
        this.coverImage = coverIv;
        this.bottomBar = bottomBar;
        this.recordButtonLayout = recordButtonLayout;
        this.timeBar = timeBar;
        this.cameraView = cameraView;
        this.nextButton = nextButton;
    }

    /**
     * Implemented by subclasses. The base class only declares the fragment field and never reads
     * it.
     */
    public abstract void setFragment(VideoRecordFragment fragment);

    public abstract void setViewModel(VideoCoverViewModel viewModel);
}
