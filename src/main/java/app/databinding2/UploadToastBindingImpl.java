/*
 * Binds a cover image to an UploadViewModel. The model's getPathsText LiveData is observed in slot
 * 0, and its current value is loaded into avatarView as an image URL at the configured cover size.
 * Bit 0 is set by a LiveData change, bit 1 by setViewModel and bit 2 by invalidateAll; any of them
 * makes executeBindings re-read the LiveData and reload the image. The other views are only passed
 * to ImageTextBinding.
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

import app.publish.upload.UploadViewModel;
import app.util2.AppUtils;
import com.garrovan.id.R;
import com.garrovan.widget.RoundedRectangleImageView;

public class UploadToastBindingImpl extends ImageTextBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    public final FrameLayout container;
    public long mDirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // btnCancel, retry and title take slots 2 to 4; slots 0 and 1 are filled from the layout
        // without an entry here.
        sparseIntArray.put(R.id.btnCancel, 2);
        sViewsWithIds.put(R.id.retry, 3);
        sViewsWithIds.put(R.id.title, 4);
    }

    public UploadToastBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by binding slot
    private UploadToastBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // One local field, for the LiveData in slot 0. The base receives slot 2 as an ImageView,
        // slot 1 as a RoundedRectangleImageView and slots 3 and 4 as text views.
        super(dataBindingComponent, view, 1, (ImageView) bindings[2], (RoundedRectangleImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[4]);
        this.mDirtyFlags = -1L;
        this.avatarView.setTag(null);
        FrameLayout frameLayout = (FrameLayout) bindings[0];
        this.container = frameLayout;
        frameLayout.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        String coverPath;
        long dirtyFlags;
        // Reading and clearing under the lock keeps a bit set from another thread during this pass
        // for the next one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        UploadViewModel uploadViewModel = this.viewModel;
        // Mask 7 covers all three bits, so every trigger re-reads. With a null view model, null is
        // registered, which drops any earlier LiveData, and coverPath stays null.
        if ((dirtyFlags & 7) != 0) {
            LiveData<String> pathsText = uploadViewModel != null ? uploadViewModel.getPathsText() : null;
            // LiveData updates reach onFieldChange only once a lifecycle owner has been set on
            // this binding.
            updateLiveDataRegistration(0, pathsText);
            if (pathsText != null) {
                coverPath = pathsText.getValue();
            } else {
                coverPath = null;
            }
        } else {
            coverPath = null;
        }
        // Example: setViewModel sets bit 1, so flags & 7 is 2 and the image is rebound with the
        // current path, or with null when the LiveData holds no value yet.
        if ((dirtyFlags & 7) != 0) {
            AppUtils.bindImageFromUrl(this.avatarView, coverPath, null, null, 0, null, false, null, null, this.avatarView.getResources().getDimension(R.dimen.ugc_upload_toast_cover_width), this.avatarView.getResources().getDimension(R.dimen.ugc_upload_toast_cover_height));
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        // Bit 2 alone is enough, since every pass here uses mask 7.
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only slot 0 is registered; any other slot returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        LiveData liveData = (LiveData) obj;
        return onChangeLiveData(fieldId);
    }

    /**
     * Stores the model, sets bit 1, notifies property 8 (the id setVariable matches) and schedules
     * a rebind.
     */
    @Override
    public void setViewModel(UploadViewModel uploadViewModel) {
        this.viewModel = uploadViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Id 8 is cast to UploadViewModel and applied; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean matched;
        if (8 != variableId) {
            matched = false;
        } else {
            matched = true;
        }
        if (matched) {
            setViewModel((UploadViewModel) obj);
            return true;
        }
        return false;
    }

    /**
     * fieldId 0 from the LiveData sets bit 0 and returns true; other ids leave the flags
     * unchanged.
     */
    public final boolean onChangeLiveData(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }
}
