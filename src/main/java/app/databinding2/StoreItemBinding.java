/*
 * Binds a ProductViewModel to a store item row through four ObservableFields read directly off the
 * model (name, description, image and tag), each registered in its own slot from 0 to 3. A field
 * change sets bit 0x1, 0x2, 0x4 or 0x8 via onFieldChange; setViewModel sets 0x10 and invalidateAll
 * sets 0x20, and each path asks for a rebind. executeBindings takes and clears the bits under the
 * lock, re-reads only the fields whose mask matches, and writes the image, text and visibility of
 * the matching views.
 */
package app.databinding2;

import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.business.store.ProductViewModel;
import app.util2.AppUtils;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.widget.RoundedRectangleImageView;

public class StoreItemBinding extends StoreItemProductBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Null, so all seven views are found through layout tags, and the constructor clears each of
     * those tags.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = null;
    }

    /**
     * All bits are set at first; invalidateAll in the constructor narrows it to 0x20.
     */
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;
    public final TextView subtitleView;

    public StoreItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    // Views are looked up once and then handed to the superclass.
    private StoreItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four slots for the four observable fields; the casts decide which array index each
        // superclass view field receives.
        super(bindingComponent, root, 4,
                (RoundedRectangleImageView) bindings[1],
                (View) bindings[4],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[5]);
        this.imageView.setTag(null);
        this.divider.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleView = (TextView) bindings[6];
        this.subtitleView.setTag(null);
        this.titleView.setTag(null);
        this.priceView.setTag(null);
        this.salesView.setTag(null);
        // Lets DataBindingUtil.getBinding(root) find this instance.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductViewModel viewModel = this.mViewModel;
        boolean viewModelNameNotEmpty = false;
        String viewModelNameValue = null;
        String viewModelDescriptionValue = null;
        Image viewModelImageValue = null;
        String viewModelTagValue = null;

        // 0x3f is any bit; each inner block adds its own field bit to 0x30 (view model or full
        // rebind), so the name uses 0x31.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x31L) != 0) {

                    ObservableField<String> viewModelName1 = null;
                    if (viewModel != null) {
                        viewModelName1 = viewModel.name;
                    }
                    // Registering, even with null, moves slot 0 onto the current model's field, so
                    // after a new view model, changes to the old model's field no longer mark this
                    // binding dirty.
                    updateRegistration(0, viewModelName1);


                    if (viewModelName1 != null) {
                        viewModelNameValue = viewModelName1.get();
                    }


                    // TextUtils.isEmpty treats null and empty alike, so a null or empty name gives
                    // false, which the name block passes to three setVisibleOrGone calls.
                    viewModelNameNotEmpty = !TextUtils.isEmpty(viewModelNameValue);
            }

            if ((dirtyFlags & 0x32L) != 0) {

                    ObservableField<String> viewModelDescription1 = null;
                    if (viewModel != null) {
                        viewModelDescription1 = viewModel.description;
                    }
                    updateRegistration(1, viewModelDescription1);


                    if (viewModelDescription1 != null) {
                        viewModelDescriptionValue = viewModelDescription1.get();
                    }


            }

            if ((dirtyFlags & 0x34L) != 0) {

                    ObservableField<Image> viewModelImage1 = null;
                    if (viewModel != null) {
                        viewModelImage1 = viewModel.image;
                    }
                    updateRegistration(2, viewModelImage1);


                    if (viewModelImage1 != null) {
                        viewModelImageValue = viewModelImage1.get();
                    }


            }

            if ((dirtyFlags & 0x38L) != 0) {

                    ObservableField<String> viewModelTag1 = null;
                    if (viewModel != null) {
                        viewModelTag1 = viewModel.tag;
                    }
                    updateRegistration(3, viewModelTag1);


                    if (viewModelTag1 != null) {
                        viewModelTagValue = viewModelTag1.get();
                    }


            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // Only the Image object and the two store_item_image dimensions, read in pixels
            // through getDimension, carry data; the URL, drawable and transformation arguments are
            // null.
            AppUtils.bindImageFromUrl(this.imageView, null, null, null, 0, null, false, null, viewModelImageValue,
                    this.imageView.getResources().getDimension(R.dimen.store_item_image_width),
                    this.imageView.getResources().getDimension(R.dimen.store_item_image_height));
        }
        // The name drives the visibility of the divider, subtitleView and salesView as well as
        // salesView's text; subtitleView gets no text in this method.
        if ((dirtyFlags & 0x31L) != 0) {
            AppUtils.setVisibleOrGone(this.divider, viewModelNameNotEmpty);
            AppUtils.setVisibleOrGone(this.subtitleView, viewModelNameNotEmpty);
            TextViewBindingAdapter.setText(this.salesView, viewModelNameValue);
            AppUtils.setVisibleOrGone(this.salesView, viewModelNameNotEmpty);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // titleView shows the tag field, and priceView below shows the description.
            TextViewBindingAdapter.setText(this.titleView, viewModelTagValue);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(this.priceView, viewModelDescriptionValue);
        }
    }

    @Override
    public void setViewModel(ProductViewModel viewModel) {
        // Stored before the bit is set, so the scheduled pass reads the new model;
        // notifyPropertyChanged then reports the variable change to listeners of this binding.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit from a field change, setViewModel or invalidateAll is still
            // waiting for executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 sits inside every mask used in executeBindings, so this one bit re-reads all
            // four fields.
            dirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        // Slots follow the updateRegistration calls: 0 name, 1 description, 2 image, 3 tag.
        switch (localFieldId) {
            case 0:
                ObservableField name = (ObservableField) object;
                return onChangeNameField(fieldId);
            case 1:
                ObservableField description = (ObservableField) object;
                return onChangeDescriptionField(fieldId);
            case 2:
                ObservableField image = (ObservableField) object;
                return onChangeImageField(fieldId);
            case 3:
                ObservableField tag = (ObservableField) object;
                return onChangeTagField(fieldId);
            }
        return false;
    }
    public final boolean onChangeNameField(int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other id returns false, so no rebind is
        // requested.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDescriptionField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeImageField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTagField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false and leaves the model as it is.
        if (BR.viewModel == variableId) {
            setViewModel((ProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
