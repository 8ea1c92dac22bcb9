/*
 * Binds one product card to a ProductViewModel whose six ObservableFields feed two images and four
 * text views. setProduct() stores the model and raises bit 0x40, each handler called from
 * onFieldChange() raises one of bits 0x1 to 0x20, and invalidateAll() raises 0x80.
 * executeBindings() takes and clears the flags under the lock. Then, for each field whose mask
 * matches, it re-registers the field under its local id, reads the value and writes it to the
 * matching view. Reading and writing use the same mask, so a view is never written from a field
 * that was not read in that pass.
 */
package app.databinding2;

import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.util2.AppUtils;
import app.search.ProductViewModel;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

public class ProductItemBinding extends SearchProductCardBinding {
    public static final IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;

    static {
        includes = null;
        viewsWithIds = new SparseIntArray();
        // Only btn_add is looked up by id here, in slot 7 of the 8-slot array.
        viewsWithIds.put(R.id.btn_add, 7);
    }

    /**
     * Root card, from slot 0.
     */
    public final CardView cardView;
    /**
     * Shows the value of getTitle(); taken from slot 3.
     */
    public final TextView infoText;
    /**
     * -1 sets every bit, so hasPendingBindings() reports pending until the first executeBindings().
     */
    public long mDirtyFlags = -1L;

    public ProductItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ProductItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the local field count, matching ids 0 to 5 handled in onFieldChange.
        super(bindingComponent, root, 6
                , (RoundTextView) bindings[7]
                , (RoundedRectangleImageView) bindings[1]
                , (RoundedRectangleImageView) bindings[2]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[6]);
        // Each bound view's tag is cleared after mapping; these views are filled later by
        // executeBindings().
        image.setTag(null);
        seedIcon.setTag(null);
        cardView = (CardView) bindings[0];
        cardView.setTag(null);
        infoText = (TextView) bindings[3];
        infoText.setTag(null);
        title.setTag(null);
        price.setTag(null);
        tvPriceOrigin.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setProduct(ProductViewModel product) {
        // The product is stored before the flag is raised, so the next executeBindings() reads the new one.
        this.product = product;
        synchronized (this) {
            // 0x40 is in every branch mask of executeBindings(), so a new product refreshes all six views.
            mDirtyFlags |= 0x40L;
        }
        // 8 is the same variable id that setVariable() accepts for the product.
        notifyPropertyChanged(8);
        // Schedules executeBindings() for later rather than running it now.
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 8 is accepted; any other id returns false and leaves the binding unchanged.
        if (8 == variableId) {
            setProduct((ProductViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the first argument of the a(...) calls in executeBindings(). Unknown ids return
        // false and mark nothing.
        switch (localFieldId) {
            // Slot 0 is registered to getPrice(), so a price change lands here and raises bit 0x1.
            case 0: {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelTitle(fieldId);
            }
            // Slot 1 is getPriceUnit(), which raises bit 0x2.
            case 1: {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelSubtitle(fieldId);
            }
            // Slot 2 is getSeedIcon(), which raises bit 0x4.
            case 2: {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelCover(fieldId);
            }
            // Slot 3 is getTitle(), which raises bit 0x8.
            case 3: {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelPrice(fieldId);
            }
            // Slot 4 is getImages(), which raises bit 0x10.
            case 4: {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelTag(fieldId);
            }
            // Slot 5 is getOriginalPrice(), which raises bit 0x20.
            case 5: {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelStatus(fieldId);
            }
        }
        return false;
    }

    public final boolean onChangeViewModelTitle(int fieldId) {
        // Only fieldId 0 marks dirty. Bit 0x1 drives the 0xc1 branch of executeBindings(), which reads getPrice
        // into E.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x20 appears only in mask 0xe0, so only tvPriceOrigin is rewritten, from
     * getOriginalPrice().
     */
    public final boolean onChangeViewModelStatus(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 32L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2 selects mask 0xc2, so getPriceUnit() is read and shown in the title view.
     */
    public final boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Flags are copied and cleared together under the lock, so a bit raised during the
            // pass stays pending for a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String productViewModelPrice = null;
        String productViewModelTitle = null;
        String productViewModelOriginalPrice = null;
        String productViewModelPriceUnit = null;
        String productViewModelTagId = null;
        Image productViewModelCoverImageUrl = null;
        // Read once into a local, so the whole pass uses the same product even if setProduct()
        // runs meanwhile.
        ProductViewModel product = this.product;
        // 0xff covers all eight bits, so any raised bit enters the read block.
        if ((0xffL & dirtyFlags) != 0) {
            // Worked case: only getPrice() changed, so dirtyFlags is 0x1. 0x1 & 0xc1 is nonzero
            // and this block runs, while 0x1 & 0xc2 and every other mask give zero, so those
            // fields are neither read nor written.
            if ((dirtyFlags & 0xc1L) != 0) {
                ObservableField<String> priceField = null;
                if (product != null) {
                    priceField = product.getPrice();
                }
                // With no product this passes null and drops the listener held in slot 0;
                // otherwise it points slot 0 at this product's price field.
                updateRegistration(0, priceField);
                // A null field leaves the value null, and that null is still written to the view
                // below.
                if (priceField != null) {
                    productViewModelPrice = priceField.get();
                }
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                ObservableField<String> priceUnitField = null;
                if (product != null) {
                    priceUnitField = product.getPriceUnit();
                }
                updateRegistration(1, priceUnitField);
                if (priceUnitField != null) {
                    productViewModelPriceUnit = priceUnitField.get();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                ObservableField<String> tagIdField = null;
                if (product != null) {
                    tagIdField = product.getSeedIcon();
                }
                updateRegistration(2, tagIdField);
                if (tagIdField != null) {
                    productViewModelTagId = tagIdField.get();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                ObservableField<String> titleField = null;
                if (product != null) {
                    titleField = product.getTitle();
                }
                updateRegistration(3, titleField);
                if (titleField != null) {
                    productViewModelTitle = titleField.get();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {
                ObservableField<Image> imageUrlField = null;
                if (product != null) {
                    imageUrlField = product.getImages();
                }
                updateRegistration(4, imageUrlField);
                if (imageUrlField != null) {
                    productViewModelCoverImageUrl = imageUrlField.get();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {
                ObservableField<String> originalPriceField = null;
                if (product != null) {
                    originalPriceField = product.getOriginalPrice();
                }
                updateRegistration(5, originalPriceField);
                if (originalPriceField != null) {
                    productViewModelOriginalPrice = originalPriceField.get();
                }
            }
        }

        // batch finished
        if ((dirtyFlags & 0xd0L) != 0) {
            // The cover passes the Image from getImages() as the ninth argument, and the same
            // width dimension for both of the last two arguments.
            AppUtils.bindImageFromUrl(this.image, null, null, null, 0,
                    null, false, null, productViewModelCoverImageUrl
                    , image.getResources().getDimension(R.dimen.ugc_product_cover_width)
                    , image.getResources().getDimension(R.dimen.ugc_product_cover_width));
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            // The seed icon is passed as a string in the second argument rather than as an Image.
            AppUtils.bindImageFromUrl(seedIcon, productViewModelTagId, null, null, 0,
                    null, false, null, null
                    , seedIcon.getResources().getDimension(R.dimen.ugc_product_seed_icon_width)
                    , seedIcon.getResources().getDimension(R.dimen.ugc_product_seed_icon_width));
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            TextViewBindingAdapter.setText(infoText, productViewModelTitle);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            // The title view receives getPriceUnit(), while infoText above receives getTitle().
            TextViewBindingAdapter.setText(title, productViewModelPriceUnit);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(price, productViewModelPrice);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            TextViewBindingAdapter.setText(tvPriceOrigin, productViewModelOriginalPrice);
        }
    }

    /**
     * Bit 0x4 selects mask 0xc4, so getSeedIcon() is read and bound to seedIcon.
     */
    public final boolean onChangeViewModelCover(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x8 selects mask 0xc8, so getTitle() is read and shown in infoText.
     */
    public final boolean onChangeViewModelPrice(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x10 selects mask 0xd0, so getImages() is read and bound to image.
     */
    public final boolean onChangeViewModelTag(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 appears in every mask, so the next pass rereads all six fields and rewrites all
            // six views.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

}
