/*
 * Binds an upload toast layout whose cover image is loaded from the UploadViewModel's paths text
 * LiveData. setUploadTask sets bit 1, a LiveData change sets bit 0 through local slot 0, and
 * invalidateAll sets bit 2. For any of the three, executeBindings takes and clears the flags,
 * reads the LiveData again and reloads the cover at the toast's cover dimensions. The close
 * button, title and progress views are found by id and passed to ProgressImageBinding with no
 * binding of their own.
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
import com.garrovan.widget.HorizontalProgressView;
import com.garrovan.widget.RoundedRectangleImageView;

public class UploadToastBinding extends ProgressImageBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 2 to 4 are the id-mapped views; slot 0 is the root FrameLayout and slot 1 the
        // cover, both found by binding tags.
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.progress, 4);
    }

    public long mDirtyFlags = -1L;
    public final FrameLayout mboundView0;

    public UploadToastBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private UploadToastBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: slot 0 holds the paths text LiveData.
        super(bindingComponent, root, 1, (ImageView) bindings[2], (RoundedRectangleImageView) bindings[1], (HorizontalProgressView) bindings[4], (TextView) bindings[3]);
        this.cover.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 (value 4) is the full-rebind bit, and 4 & 0x7 = 4, so the cover is loaded on
            // the first bind.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 8 selects the upload task variable; other ids return false.
        if (8 == variableId) {
            setUploadTask((UploadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUploadTask(UploadViewModel UploadTask) {
        this.uploadTask = UploadTask;
        synchronized(this) {
            // Bit 1 (value 2) makes the next bind read the new task's LiveData.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                LiveData uploadTaskPathsText = (LiveData) object;
                return onChangeUploadTaskPathsText(fieldId);
        }
        return false;
    }
    public final boolean onChangeUploadTaskPathsText(int fieldId) {
        // A value change arrives as field id 0; returning true lets the base class schedule the
        // rebind that bit 0 triggers.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and resets under the lock, so updates during the bind are kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData<String> uploadTaskPathsText = null;
        String uploadTaskPathsTextGetValue = null;
        UploadViewModel uploadTask = this.uploadTask;
        // Every bit this class sets is in 0x7, so any pending change reaches this block; a
        // LiveData update alone gives 1 & 7 = 1.
        if ((dirtyFlags & 0x7L) != 0) {
                if (uploadTask != null) {
                    uploadTaskPathsText = uploadTask.getPathsText();
                }
                // Registering null when there is no task drops the observation of a previous
                // task's LiveData.
                updateLiveDataRegistration(0, uploadTaskPathsText);

                if (uploadTaskPathsText != null) {
                    uploadTaskPathsTextGetValue = uploadTaskPathsText.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            ImageView coverView = this.cover;
            // With no task or no value the path is null and is still passed to loadImage; the last
            // two arguments are the toast cover width and height.
            AppUtils.loadImage(coverView, uploadTaskPathsTextGetValue, null, null, 0, null, false, null, null,
                    coverView.getResources().getDimension(R.dimen.ugc_upload_toast_cover_width),
                    this.cover.getResources().getDimension(R.dimen.ugc_upload_toast_cover_height));
        }
    }
}
