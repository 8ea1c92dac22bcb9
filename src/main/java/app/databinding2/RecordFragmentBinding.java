/*
 * Binds a video recording screen's views to a VideoRecordFragment and a VideoCoverViewModel,
 * updating only the views whose inputs changed. Setters and observable callbacks OR bits into
 * mDirtyFlags and request a rebind. executeBindings then snapshots and clears those bits, reads
 * each changed ObservableBoolean or ObservableField, and re-registers it so that later changes
 * come back through onFieldChange. Click handling goes through six reusable listener objects that
 * forward to the current fragment. All reads and writes of mDirtyFlags are guarded by
 * synchronizing on the binding itself.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.util2.AppUtils;
import app.record.ui.VideoCoverViewModel;

import com.garbeto.media.facade.record.RenderCameraView;
import com.garrovan.business.ugc.record.RecordBtnLayout;
import com.garrovan.business.ugc.record.RecordTimeBar;
import com.garrovan.business.ugc.record.VideoRecordFragment;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

/**
 * Extends FragmentRecordBinding, which holds the typed view fields and the fragment and viewModel
 * variables that this class fills in and reads.
 */
public class RecordFragmentBinding extends FragmentRecordBinding  {

    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the layout's view ids to their slots in the bindings array, so the views with ids land
     * in slots 8 to 13 and the constructor can cast them by index.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.record_view, 8);
        sViewsWithIds.put(R.id.record_timeBar, 9);
        sViewsWithIds.put(R.id.tv_record_hint, 10);
        sViewsWithIds.put(R.id.record_layout, 11);
        sViewsWithIds.put(R.id.iv_stop_record, 12);
        sViewsWithIds.put(R.id.iv_camera, 13);
    }
    // listeners
    @Nullable
    public BackClickListener mBackClickListener;
    @Nullable
    public SwitchCameraClickListener mPauseClickListener;
    @Nullable
    public UploadClickListener mResumeClickListener;
    @Nullable
    public NextClickListener mNextClickListener;
    @Nullable
    public FlashClickListener mMusicClickListener;
    @Nullable
    public DeleteClickListener mDeleteClickListener;
    /**
     * Bit layout: 0x1 facing, 0x2 hasClips, 0x4 torch, 0x8 cover, 0x10 recording, 0x20 fragment
     * variable, 0x40 viewModel variable, 0x80 full rebind; bits from 0x100 upward are set only
     * inside executeBindings. The constructor's invalidateAll replaces the initial -1 with 0x80.
     */
    public long mDirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout mRootLayout;

    public RecordFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 is the number of view slots, index 0 (root) through 13, that mapBindings fills
        // from the inflated root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private RecordFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 matches the local field ids 0 to 4 that updateRegistration uses and onFieldChange
        // dispatches on.
        super(bindingComponent, root, 5
                , (ImageView) bindings[3]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (ImageView) bindings[13]
                , (ImageView) bindings[7]
                , (ImageView) bindings[6]
                , (RoundedRectangleImageView) bindings[5]
                , (ImageView) bindings[12]
                , (LinearLayout) bindings[2]
                , (RecordBtnLayout) bindings[11]
                , (RecordTimeBar) bindings[9]
                , (RenderCameraView) bindings[8]
                , (RoundTextView) bindings[10]
        );
        // Clears the layout tags that mapBindings used to find these views, so the tags hold no
        // binding markers afterwards.
        this.switchCameraButton.setTag(null);
        this.bottomBar.setTag(null);
        this.closeButton.setTag(null);
        this.flashButton.setTag(null);
        this.coverImage.setTag(null);
        this.ivCompleteRecord.setTag(null);
        this.deleteButton.setTag(null);
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // Stores this binding on the root view under the data binding tag key, so it can be looked
        // up from the root later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Marks everything dirty (0x80) so the first executeBindings writes every view.
        this.invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 facing, 1 hasClips, 2 torch, 3
        // cover, 4 recording. An unknown slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0 :
                return onFacingObservableChanged(fieldId);
            case 1 :
                return onHasClipsObservableChanged(fieldId);
            case 2 :
                return onTorchObservableChanged(fieldId);
            case 3 :
                return onCoverLiveDataChanged(fieldId);
            case 4 :
                return onRecordingObservableChanged(fieldId);
        }
        return false;
    }
    public final boolean onFacingObservableChanged(int fieldId) {
        // Only fieldId 0 marks the facing bit and returns true; any other property id returns
        // false, so no rebind follows.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onHasClipsObservableChanged(int fieldId) {
        // Same pattern as the facing handler, setting bit 0x2 for hasClips.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onTorchObservableChanged(int fieldId) {
        // Sets bit 0x4 so the next pass redraws the flash icon.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onCoverLiveDataChanged(int fieldId) {
        // Sets bit 0x8, which only the cover block (mask 0xc8) reacts to.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onRecordingObservableChanged(int fieldId) {
        // Sets bit 0x10, which drives the bottom bar, cover and delete visibility and the next
        // button.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the flags in one locked step, so a change that arrives during this pass
        // sets fresh bits and triggers another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        VideoRecordFragment fragment = this.fragment;
        VideoCoverViewModel viewModel = this.viewModel;
        SwitchCameraClickListener switchCameraClickListener;
        NextClickListener nextClickListener;
        FlashClickListener flashClickListener;
        DeleteClickListener deleteClickListener;
        BackClickListener backClickListener;
        UploadClickListener uploadClickListener;
        boolean flashEnabled;
        Drawable flashDrawable;
        boolean recordingObservableGet;
        int recordingObservableGetViewGONE;

        // Mask 0xb7 covers facing, hasClips, torch, recording, fragment and full rebind, but not
        // cover (0x8) or viewModel (0x40). For example, a cover-only change (0x8) skips this whole
        // block and only the cover image is reloaded.
        if ((dirtyFlags & 0xb7L) != 0) {

            // Listeners are rebuilt only when the fragment variable changed or on a full rebind.
            // Each listener object is created once and kept in its field, and only its value is
            // pointed at the current fragment.
            if ((dirtyFlags & 0xa0L) != 0 && fragment != null) {
                backClickListener = mBackClickListener;
                if (backClickListener == null) {
                    backClickListener = new BackClickListener();
                    mBackClickListener = backClickListener;
                }
                backClickListener.value = fragment;
                switchCameraClickListener = mPauseClickListener;
                if (switchCameraClickListener == null) {
                    switchCameraClickListener = new SwitchCameraClickListener();
                    mPauseClickListener = switchCameraClickListener;
                }
                switchCameraClickListener.value = fragment;
                uploadClickListener = mResumeClickListener;
                if (uploadClickListener == null) {
                    uploadClickListener = new UploadClickListener();
                    mResumeClickListener = uploadClickListener;
                }
                uploadClickListener.value = fragment;
                nextClickListener = mNextClickListener;
                if (nextClickListener == null) {
                    nextClickListener = new NextClickListener();
                    mNextClickListener = nextClickListener;
                }
                nextClickListener.value = fragment;
                flashClickListener = mMusicClickListener;
                if (flashClickListener == null) {
                    flashClickListener = new FlashClickListener();
                    mMusicClickListener = flashClickListener;
                }
                flashClickListener.value = fragment;
                deleteClickListener = mDeleteClickListener;
                if (deleteClickListener == null) {
                    deleteClickListener = new DeleteClickListener();
                    mDeleteClickListener = deleteClickListener;
                }
                deleteClickListener.value = fragment;
            }
            else {
                // With no fragment, all six listeners are null, and that null is what the install
                // step below passes on.
                uploadClickListener = null;
                switchCameraClickListener = null;
                deleteClickListener = null;
                nextClickListener = null;
                flashClickListener = null;
                backClickListener = null;
            }

            if ((dirtyFlags & 0xa1L) != 0) {
                ObservableBoolean facingObservable;
                if (fragment != null) {
                    // read fragment.facingObservable
                    facingObservable = fragment.getFacingObservable();
                }
                else {
                    facingObservable = null;
                }
                // Registering under slot 0 routes future changes of this observable to
                // onFacingObservableChanged; passing null leaves nothing observed in that slot.
                updateRegistration(0, facingObservable);

                // read !fragment.facingObservable.get()
                flashEnabled = !(facingObservable != null ? facingObservable.get() : false);
            }
            else {
                flashEnabled = false;
            }

            long torchDirtyFlags = dirtyFlags & 0xa4L;
            if (torchDirtyFlags != 0) {
                ObservableBoolean torchObservable;
                if (fragment != null) {
                    // read fragment.torchObservable
                    torchObservable = fragment.getTorchObservable();
                }
                else {
                    torchObservable = null;
                }
                // Slot 2 ties torch changes to onTorchObservableChanged and bit 0x4.
                updateRegistration(2, torchObservable);

                boolean torchObservableGet;
                if (torchObservable != null) {
                    // read fragment.torchObservable.get()
                    torchObservableGet = torchObservable.get();
                }
                else {
                    torchObservableGet = false;
                }
                if (torchDirtyFlags != 0) {
                    dirtyFlags |= torchObservableGet ? 0x200L : 0x100L;
                }

                // read fragment.torchObservable.get() ? flash on : flash off
                flashDrawable = getDrawableFromResource(this.flashButton,
                        torchObservableGet ? R.drawable.ic_video_flash_on
                        : R.drawable.ic_video_flash_off);
            }
            else {
                flashDrawable = null;
            }

            if ((dirtyFlags & 0xb2L) != 0) {
                ObservableBoolean recordingObservable;
                if (fragment != null) {
                    // read fragment.recordingObservable
                    recordingObservable = fragment.getRecordingObservable();
                }
                else {
                    recordingObservable = null;
                }
                // Slot 4 ties recording changes to onRecordingObservableChanged and bit 0x10.
                updateRegistration(4, recordingObservable);

                if (recordingObservable != null) {
                    // read fragment.recordingObservable.get()
                    recordingObservableGet = recordingObservable.get();
                }
                else {
                    recordingObservableGet = false;
                }

                if((dirtyFlags & 0xb0L) != 0) {
                    dirtyFlags |= recordingObservableGet ? 0x800L : 0x400L;
                }

                if((dirtyFlags & 0xb2L) != 0) {
                    // Recording false sets 0x4000, which is the only condition under which the
                    // hasClips block below reads and registers hasClips.
                    if(recordingObservableGet) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                // read fragment.recordingObservable.get() ? GONE : VISIBLE
                if ((dirtyFlags & 0xb0L) != 0 && recordingObservableGet) {
                    recordingObservableGetViewGONE = View.GONE;
                }
                else {
                    recordingObservableGetViewGONE = View.VISIBLE;
                }
            }
            else {
                recordingObservableGetViewGONE = View.VISIBLE;
                recordingObservableGet = false;
            }
        }
        else {
            flashDrawable = null;
            recordingObservableGetViewGONE = View.VISIBLE;
            uploadClickListener = null;
            switchCameraClickListener = null;
            deleteClickListener = null;
            nextClickListener = null;
            flashClickListener = null;
            flashEnabled = false;
            recordingObservableGet = false;
            backClickListener = null;
        }

        String viewModelCoverLiveDataGet;
        // Mask 0xc8 is cover, viewModel or full rebind; a null viewModel or cover field yields a
        // null path.
        if ((dirtyFlags & 0xc8L) != 0) {
            ObservableField<String> viewModelCoverLiveData;
            if (viewModel != null) {
                // read viewModel.coverLiveData
                viewModelCoverLiveData = viewModel.getCoverLiveData();
            }
            else {
                viewModelCoverLiveData = null;
            }
            // Slot 3 ties the cover field to onCoverLiveDataChanged and bit 0x8.
            updateRegistration(3, viewModelCoverLiveData);

            if (viewModelCoverLiveData != null) {
                // read viewModel.coverLiveData.get()
                viewModelCoverLiveDataGet = viewModelCoverLiveData.get();
            }
            else {
                viewModelCoverLiveDataGet = null;
            }
        }
        else {
            viewModelCoverLiveDataGet = null;
        }

        boolean hideNext;
        // While recording is true, hasClips is neither read nor registered, and hideNext starts
        // false here.
        if ((dirtyFlags & 0x4000L) != 0) {
            ObservableBoolean hasClipsObservable;
            if (fragment != null) {
                // read fragment.hasClipsObservable
                hasClipsObservable = fragment.getHasClipsObservable();
            }
            else {
                hasClipsObservable = null;
            }
            updateRegistration(1, hasClipsObservable);

            // read !fragment.hasClipsObservable.get()
            hideNext = !(hasClipsObservable != null ? hasClipsObservable.get() : false);
        }
        else {
            hideNext = false;
        }

        long nextDirtyFlags = dirtyFlags & 0xb2L;
        int nextVisibility;
        // Next is hidden while recording or when there are no clips. Example: recording false and
        // hasClips true gives VISIBLE; recording false and hasClips null gives GONE; recording
        // true always gives GONE.
        if (nextDirtyFlags != 0) {
            // read fragment.recordingObservable.get() ? true : !fragment.hasClipsObservable.get()
            if (recordingObservableGet) {
                hideNext = true;
            }
            if (nextDirtyFlags != 0) {
                dirtyFlags |= hideNext ? 0x2000L : 0x1000L;
            }
            nextVisibility = hideNext ? View.GONE : View.VISIBLE;
        }
        else {
            nextVisibility = View.VISIBLE;
        }
        // batch finished

        if ((dirtyFlags & 0xa0L) != 0) {
            // All six click listeners are installed together through
            // AppUtils.setDebouncedClickListener, using the objects chosen above or null when
            // there is no fragment.
            AppUtils.setDebouncedClickListener(this.closeButton, backClickListener);
            AppUtils.setDebouncedClickListener(this.deleteButton, deleteClickListener);
            AppUtils.setDebouncedClickListener(this.flashButton, flashClickListener);
            AppUtils.setDebouncedClickListener(this.ivCompleteRecord, nextClickListener);
            AppUtils.setDebouncedClickListener(this.switchCameraButton, switchCameraClickListener);
            AppUtils.setDebouncedClickListener(this.coverImage, uploadClickListener);
        }
        // Torch changes, fragment changes and full rebinds (0xa4) refresh the flash icon.
        if ((dirtyFlags & 0xa4L) != 0) {
            this.flashButton.setImageDrawable(flashDrawable);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // The flash button is enabled only while facingObservable is false.
            AppUtils.setViewEnabled(this.flashButton, flashEnabled);
        }
        // During recording the bottom bar, cover image and delete button are all GONE; otherwise
        // they are all VISIBLE.
        if ((dirtyFlags & 0xb0L) != 0) {
            this.bottomBar.setVisibility(recordingObservableGetViewGONE);
            this.coverImage.setVisibility(recordingObservableGetViewGONE);
            this.deleteButton.setVisibility(recordingObservableGetViewGONE);
        }
        // The next button has its own visibility, computed from both recording and hasClips.
        if ((dirtyFlags & 0xb2L) != 0) {
            this.ivCompleteRecord.setVisibility(nextVisibility);
        }
        // The cover path is loaded into the cover image, and both size arguments use the
        // ugc_video_record_cover_height dimen.
        if ((dirtyFlags & 0xc8L) != 0) {
            // Runs on cover, viewModel or full-rebind changes, even when the path is null.
            ImageView coverView = this.coverImage;
            AppUtils.loadImage(coverView, viewModelCoverLiveDataGet, null, null, 0, null, false, null, null,
                    coverView.getResources().getDimension(R.dimen.ugc_video_record_cover_height),
                    coverView.getResources().getDimension(R.dimen.ugc_video_record_cover_height));
        }
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs 0x80, and every mask in executeBindings includes 0x80, so the
        // next pass rebinds all views and re-reads every observable.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including the 0x80 left by invalidateAll before the first
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown variable ids return false and change nothing; a value of the wrong type for
        // fragment or viewModel fails the cast.
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((VideoRecordFragment) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((VideoCoverViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable VideoRecordFragment fragment) {
        // Bit 0x20 makes the next pass rebuild the listeners and re-read all four fragment
        // observables.
        this.fragment = fragment;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable VideoCoverViewModel viewModel) {
        // Bit 0x40 only affects the cover block, since 0x40 appears in no other mask.
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    /**
     * One instance per binding is reused, and its value is reassigned to the current fragment on
     * each rebind. Clicks go to onDeleteClick.
     */
    public static class DeleteClickListener implements View.OnClickListener{
        /**
         * Any listener installed on a view had value set to a non-null fragment during the same
         * pass; with no fragment, null is installed instead.
         */
        public VideoRecordFragment value;
        @Override
        public void onClick(View view) {
            this.value.onDeleteClick(view);
        }
    }
    /**
     * Installed on the flash button; clicks call onFlashClick on the fragment held in value.
     */
    public static class FlashClickListener implements View.OnClickListener{
        public VideoRecordFragment value;
        @Override
        public void onClick(View view) {
            this.value.onFlashClick(view);
        }
    }
    /**
     * Installed on ivCompleteRecord, the next button whose visibility depends on recording and
     * clips; clicks call onNextClick.
     */
    public static class NextClickListener implements View.OnClickListener{
        public VideoRecordFragment value;
        @Override
        public void onClick(View view) {
            this.value.onNextClick(view);
        }
    }
    /**
     * Installed on the cover image; clicks call onUploadClick on the current fragment.
     */
    public static class UploadClickListener implements View.OnClickListener{
        public VideoRecordFragment value;
        @Override
        public void onClick(View view) {
            this.value.onUploadClick(view);
        }
    }
    /**
     * Clicks on the switch camera button call onSwitchCameraClick.
     */
    public static class SwitchCameraClickListener implements View.OnClickListener{
        /**
         * The same listener object is reused across rebinds, and only this field changes.
         */
        public VideoRecordFragment value;
        @Override
        public void onClick(View view) {
            this.value.onSwitchCameraClick(view);
        }
    }
    /**
     * Installed on the close button; clicks call onBackClick on the fragment held in value.
     */
    public static class BackClickListener implements View.OnClickListener{
        public VideoRecordFragment value;
        @Override
        public void onClick(View view) {
            this.value.onBackClick(view);
        }
    }
}
