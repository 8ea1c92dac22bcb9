/*
 * Holds typed references to the views of a camera recording screen. A subclass constructor hands
 * them over once, and they are kept in final fields so callers reach each view without a lookup.
 * Two bound variables, a fragment and a cover view model, sit in public fields and have abstract
 * setters that a concrete binding implements. The constructor forwards the binding component, root
 * view and local field count to ViewDataBinding before it stores any view, so the base class is
 * set up first.
 */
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

public abstract class FragmentRecordBinding extends ViewDataBinding {
    public final ImageView deleteButton;
    public final RenderCameraView cameraView;
    public final ImageView closeButton;
    public final LinearLayout bottomBar;
    public final RoundedRectangleImageView coverImage;
    public final ImageView flashButton;
    public final RoundTextView tvRecordHint;
    public final RecordBtnLayout recordButtonLayout;
    public final ImageView ivCompleteRecord;
    public final ImageView switchCameraButton;
    public final RecordTimeBar timeBar;

    /**
     * Bound variable held for the concrete binding; setFragment() is the declared way to change
     * it.
     */
    public VideoRecordFragment fragment;
    /**
     * Bound variable held for the concrete binding; setViewModel() is the declared way to change
     * it.
     */
    public VideoCoverViewModel viewModel;

    // cameraIcon and stopRecordIcon are passed in but not kept as fields
    public FragmentRecordBinding(Object _bindingComponent, View _root,
                                    int localFieldCount, ImageView closeButton, ImageView flashButton,
                                    ImageView switchCameraButton, ImageView cameraIcon, ImageView deleteButton,
                                    ImageView ivCompleteRecord, RoundedRectangleImageView coverImage,
                                    ImageView stopRecordIcon, LinearLayout bottomBar,
                                    RecordBtnLayout recordButtonLayout, RecordTimeBar timeBar,
                                    RenderCameraView cameraView, RoundTextView tvRecordHint) {
        // localFieldCount sizes the base class's table of observed fields, so a subclass must pass
        // the count that its onFieldChange() handles.
        super(_bindingComponent, _root, localFieldCount);
        this.closeButton = closeButton;
        this.flashButton = flashButton;
        this.deleteButton = deleteButton;
        this.ivCompleteRecord = ivCompleteRecord;
        this.switchCameraButton = switchCameraButton;
        this.coverImage = coverImage;
        this.bottomBar = bottomBar;
        this.recordButtonLayout = recordButtonLayout;
        this.timeBar = timeBar;
        this.cameraView = cameraView;
        this.tvRecordHint = tvRecordHint;
    }

    /**
     * Implemented by the concrete binding, which decides what a new fragment marks as dirty.
     */
    public abstract void setFragment(VideoRecordFragment fragment);

    public abstract void setViewModel(VideoCoverViewModel viewModel);
}
