/*
 * Product card binding that feeds four LiveData values from a ProductViewModel into the cover
 * image and three text views, and wires a click listener on the card root through
 * AppUtils.setDebouncedClickListener. Each source has its own dirty bit: 1 cover URL, 2 count, 4
 * subtitle, 8 title, 16 a new view model and 32 a full invalidation. executeBindings copies and
 * clears the bits, re-registers and reads only the LiveData whose masks match, then updates only
 * the matching views. The LiveData slots 0 to 3 must match the onFieldChange cases.
 */
package app.databinding2;

import com.bumptech.glide.load.Transformation;
import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.Bitmap;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garrovan.id.BR;
import com.garrovan.id.R;

import app.article.detail.ProductViewModel;
import app.util2.AppUtils;

public class ProfileProductCardBindingImpl extends ProfileProductCardBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Kept across passes, so rebinding reuses one listener object and only swaps its viewModel.
     */
    public ProfileProductCardBindingImpl.OnClickListenerImpl mOldListener;
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        sIncludes = null;
        // With no id map, all four children are located through their binding tags at indices 1 to
        // 4.
        sViewsWithIds = null;
    }

    public ProfileProductCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    // Receives the views found by mapBindings for the root layout.
    private ProfileProductCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // fieldCount 4 reserves the four LiveData slots; the views go in as cover 1, title 4,
        // subtitle 3 and count 2.
        super(bindingComponent, root, 4, (ImageView) bindings[1], (TextView) bindings[4], (TextView) bindings[3], (TextView) bindings[2]);
        mDirtyFlags = -1;
        this.cover.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.countText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 32 is the full-invalidation bit and lies in every mask of executeBindings, so the
            // first pass reads all four LiveData values and sets the listener.
            mDirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot number selects the handler; an unknown slot returns false, so no rebind is
        // scheduled.
        switch (localFieldId) {
            case 0: {
                LiveData data = (LiveData) object;
                return onChangeCoverData(fieldId);
            }
            case 1: {
                LiveData data = (LiveData) object;
                return onChangeCountData(fieldId);
            }
            case 2: {
                LiveData data = (LiveData) object;
                return onChangeSubtitleData(fieldId);
            }
            case 3: {
                LiveData data = (LiveData) object;
                return onChangeTitleData(fieldId);
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ProductViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public final boolean onChangeCoverData(int fieldId) {
        // Only fieldId 0, the id reported when the LiveData value itself changes, marks bit 1;
        // returning true makes the base class request a rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeCountData(int fieldId) {
        // The same rule applies to the count slot, which marks bit 2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSubtitleData(int fieldId) {
        // Marks bit 4, which of the per-view masks only the subtitle mask 52 contains.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTitleData(int fieldId) {
        // Marks bit 8, which of the per-view masks only the title mask 56 contains.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(ProductViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 16 lies in every per-view mask, so a new model refreshes all four values,
            // re-registers all four LiveData and rebuilds the click listener.
            mDirtyFlags |= 16L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means handlers that fire during the pass set new
            // bits for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ProductViewModel viewModel = this.viewModel;
        String count;
        String subtitle;
        String title;
        ProfileProductCardBindingImpl.OnClickListenerImpl productClickListener;
        Transformation<Bitmap> coverTransformation;
        String coverUrl;
        // 63 covers all six bits; when none is set, every local stays null and none of the view
        // updates below run.
        if ((dirtyFlags & 63L) != 0L) {
            // Mask 49 is bits 1, 16 and 32. Example: when only the title changes, dirty is 8, so 8
            // & 49 = 0 and the cover is neither re-registered nor reloaded.
            if ((dirtyFlags & 49L) != 0L) {
                LiveData<String> coverUrlData;
                if (viewModel != null) {
                    coverTransformation = viewModel.getImageTransform();
                    coverUrlData = viewModel.getCoverUrl();
                } else {
                    coverTransformation = null;
                    coverUrlData = null;
                }
                // Moves slot 0 onto the new LiveData, or drops the old observation when it is
                // null, so later value changes arrive through onFieldChange case 0.
                updateLiveDataRegistration(0, coverUrlData);
                if (coverUrlData != null) {
                    coverUrl = coverUrlData.getValue();
                } else {
                    coverUrl = null;
                }
            } else {
                coverTransformation = null;
                coverUrl = null;
            }
            // Mask 50 is bits 2, 16 and 32; the count view shows the model's getPriceValue
            // LiveData.
            if ((dirtyFlags & 50L) != 0L) {
                LiveData<String> countData;
                if (viewModel != null) {
                    countData = viewModel.getPriceValue();
                } else {
                    countData = null;
                }
                updateLiveDataRegistration(1, countData);
                if (countData != null) {
                    count = countData.getValue();
                } else {
                    count = null;
                }
            } else {
                count = null;
            }
            // Mask 52 is bits 4, 16 and 32; the subtitle view shows getPriceUnit.
            if ((dirtyFlags & 52L) != 0L) {
                LiveData<String> subtitleData;
                if (viewModel != null) {
                    subtitleData = viewModel.getPriceUnit();
                } else {
                    subtitleData = null;
                }
                updateLiveDataRegistration(2, subtitleData);
                if (subtitleData != null) {
                    subtitle = subtitleData.getValue();
                } else {
                    subtitle = null;
                }
            } else {
                subtitle = null;
            }
            if ((dirtyFlags & 56L) != 0L) {
                LiveData<String> titleData;
                if (viewModel != null) {
                    titleData = viewModel.getTitle();
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(3, titleData);
                if (titleData != null) {
                    title = titleData.getValue();
                } else {
                    title = null;
                }
            } else {
                title = null;
            }
            // Mask 48 holds only the model and invalidation bits, so LiveData changes never touch
            // the listener; with a null model, the listener passed on is null.
            if ((dirtyFlags & 48L) != 0L && viewModel != null) {
                productClickListener = mOldListener;
                if (productClickListener == null) {
                    productClickListener = new ProfileProductCardBindingImpl.OnClickListenerImpl();
                    mOldListener = productClickListener;
                }
                productClickListener.viewModel = viewModel;
            } else {
                productClickListener = null;
            }
        } else {
            subtitle = null;
            title = null;
            count = null;
            productClickListener = null;
            coverUrl = null;
            coverTransformation = null;
        }
        // Reloads the cover only when its mask is set; the same dimension resource is read for
        // both size arguments, and a null model passes a null URL and a null transformation.
        if ((dirtyFlags & 49L) != 0L) {
            ImageView coverView = this.cover;
            AppUtils.bindImageFromUrl(coverView, coverUrl, null, null, 0, coverTransformation, false, null, null,
                    coverView.getResources().getDimension(R.dimen.profile_product_card_cover_size),
                    this.cover.getResources().getDimension(R.dimen.profile_product_card_cover_size));
        }
        if ((dirtyFlags & 48L) != 0L) {
            AppUtils.setDebouncedClickListener(this.rootLayout, productClickListener);
        }
        // Example: the title LiveData posts a value, onFieldChange(3, data, 0) sets bit 8, and
        // this pass updates titleText alone because 8 & 52, 8 & 50 and 8 & 49 are all zero.
        if ((dirtyFlags & 56L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 52L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 50L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, count);
        }
    }

    /**
     * Forwards each click to onProductClick of the model assigned in executeBindings, passing the
     * clicked view.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        public ProductViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onProductClick(arg0);
        }
    }
}
