/*
 * Shows an upload toast's cover image, loaded from a LiveData string that an UploadViewModel
 * exposes through getPathsText. setCover and invalidateAll set bits in dirtyFlags and request a
 * rebind. executeBindings snapshots and clears those bits under the lock, re-registers the
 * LiveData as local field 0 and reloads the image. A change to that LiveData comes back through
 * onFieldChange and sets bit 0x1, so the next pass reloads the cover.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.util2.AppUtils;
import app.publish.upload.UploadViewModel;
import com.garrovan.id.R;
import com.garrovan.widget.RoundedRectangleImageView;

public class UploadToastBinding2 extends CoverImageBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 3 are found by id; the cover in slot 1 is found by its binding tag.
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.title, 3);
    }

    public final FrameLayout rootLayout;
    /**
     * Bits: 0x1 cover LiveData changed, 0x2 model replaced, 0x4 invalidateAll. The initial -1
     * keeps the binding pending before its first pass.
     */
    public long dirtyFlags = -1;

    public UploadToastBinding2(DataBindingComponent bindingComponent, View view) {
        // Four slots: root 0, cover 1, close button 2, title 3.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    // the mapped views have to be known before the super constructor runs
    private UploadToastBinding2(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // One local observable field, id 0, which holds the cover LiveData.
        super(bindingComponent, view, 1,
                (ImageView) bindings[2],
                (RoundedRectangleImageView) bindings[1],
                (TextView) bindings[3]);
        cover.setTag(null);
        rootLayout = (FrameLayout) bindings[0];
        rootLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LiveData<String> coverData = null;
        String coverUrlGet = null;

        UploadViewModel viewModel = this.viewModel;

        // 0x7 covers all three bits, so any change reloads the cover. With no model or no value,
        // the URL stays null.
        if ((dirtyFlags & 0x7L) != 0) {
            if (viewModel != null) {
                coverData = viewModel.getPathsText();
            }
            // Passing null here drops the observer left from a previous model.
            updateLiveDataRegistration(0, coverData);

            if (coverData != null) {
                coverUrlGet = coverData.getValue();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            AppUtils.bindImageFromUrl(this.cover, coverUrlGet, null, null, 0, null, false,
                    null, null, this.cover.getResources().getDimension(R.dimen.ugc_upload_toast_cover_width),
                    this.cover.getResources().getDimension(R.dimen.ugc_upload_toast_cover_height));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setCover((UploadViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCover(UploadViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass fetch the LiveData from the new model.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * LiveData changes arrive with field id 0. Any other id returns false and leaves the flags
     * unchanged.
     */
    public final boolean onChangeCoverData(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                LiveData coverData = (LiveData) object;
                return onChangeCoverData(fieldId);
            }
        }
        return false;
    }
}
