/*
 * Binds a flash sale item model to a row with a poster image, a name, a tag label and a flash icon
 * label. The model's image, tag and name ObservableFields are registered in slots 0, 1 and 2. A
 * change in one sets its own bit so only that view is redone. A new model or a full invalidation
 * redoes all of them. The flash icon uses no model data and is drawn only on a full invalidation.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

import app.store.FlashSaleItemModel;
import app.util2.AppUtils;

public class StoreItemImageBindingImpl extends FlashSaleItemBinding  {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = null;

    /**
     * Bits are 1 image, 2 tag, 4 name, 8 model and 16 full invalidation. Masks 25, 26 and 28 each
     * add one field bit to 8 + 16.
     */
    public long dirtyFlags = -1;

    public final ConstraintLayout rootLayout;
    public final TextView nameView;
    public final TextView flashView;
    public final RoundTextView tagView;

    public StoreItemImageBindingImpl(DataBindingComponent bindingComponent, View view) {
        // With no id table, the five slots come from views the layout marks for binding. The
        // constructor reads them as root, poster, name, flash and tag.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, includes, viewsWithIds));
    }

    // the views are mapped once and handed on to the super constructor and the fields
    private StoreItemImageBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 3, (RoundedRectangleImageView) bindings[1]);

        this.posterView.setTag(null);

        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.nameView = (TextView) bindings[2];
        this.nameView.setTag(null);

        this.flashView = (TextView) bindings[3];
        this.flashView.setTag(null);

        this.tagView = (RoundTextView) bindings[4];
        this.tagView.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Taking and clearing the bits under the lock means a field change during this pass
            // triggers another pass rather than being lost.
            this.dirtyFlags = 0;
        }

        String tagText = null;
        Image poster = null;
        String nameText = null;

        FlashSaleItemModel viewModel = this.viewModel;

        if ((dirtyFlags & 31) != 0) {

            if ((dirtyFlags & 25) != 0) {

                    ObservableField<Image> image = viewModel != null ? viewModel.image : null;
                    // updateRegistration moves slot 0's listener to the current model's field, or
                    // removes it when there is none.
                    updateRegistration(0, image);


                    if (image != null) {
                        poster = image.get();
                    }
            }

            if ((dirtyFlags & 26) != 0) {

                    ObservableField<String> tag = viewModel != null ? viewModel.tag : null;
                    updateRegistration(1, tag);


                    if (tag != null) {
                        tagText = tag.get();
                    }
            }

            if ((dirtyFlags & 28) != 0) {

                    ObservableField<String> name = viewModel != null ? viewModel.name : null;
                    updateRegistration(2, name);


                    if (name != null) {
                        nameText = name.get();
                    }
            }
        }
        if ((dirtyFlags & 25) != 0) {

            // The poster is loaded with the store item image width and height read from resources.
            // It is still called with a null poster when there is no model or image.
            AppUtils.bindImageFromUrl(this.posterView, null, null, null, 0, null, false, null, poster, posterView.getResources().getDimension(R.dimen.store_item_image_width), posterView.getResources().getDimension(R.dimen.store_item_image_height));
        }
        if ((dirtyFlags & 28) != 0) {

            TextViewBindingAdapter.setText(this.nameView, nameText);
        }
        // Only invalidateAll sets bit 16, and the constructor calls it. The icon is therefore
        // applied after creation and again only on another full invalidation; setting a model does
        // not redo it.
        if ((dirtyFlags & 16) != 0) {

            AppUtils.setLeftDrawable(this.flashView, ViewDataBinding.getDrawableFromResource(flashView, R.drawable.ic_flash), flashView.getResources().getDimension(R.dimen.store_item_flash_icon));
        }
        if ((dirtyFlags & 26) != 0) {

            TextViewBindingAdapter.setText(this.tagView, tagText);
        }
    }

    @Override
    public void setFlashSaleModel(FlashSaleItemModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 8 lies in all three field masks, so a new model rebinds poster, tag and name.
            dirtyFlags |= 8;
        }
        // Variable id 8 here matches the id setVariable accepts. It is separate from the dirty bit
        // 8 set just above.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (8 == variableId) {
            setFlashSaleModel((FlashSaleItemModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A tag change arrives as slot 1 and sets bit 2. The next pass then runs only the 26 group
        // and rewrites just tagView.
        switch (localFieldId) {
        case 0 :
            return onChangeImage(fieldId);
        case 1 :
            return onChangeTagText(fieldId);
        case 2 :
            return onChangeNameText(fieldId);
        }
        return false;
    }
    public final boolean onChangeImage(int fieldId) {
        // Only field id 0 counts as a change; other ids leave the flags alone and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTagText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeNameText(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 16, which every group, including the flash icon,
                // tests.
                dirtyFlags = 0x10;
        }
        requestRebind();
    }
}
