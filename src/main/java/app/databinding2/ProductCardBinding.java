/*
 * Binds a ProductViewModel to a card: the title text, the cover image sized by iconSize, and a
 * click handler on the root layout that reports the product and opens the view model's action URL.
 * Setters and field callbacks only OR bits into dirtyFlags under the object lock and ask for a
 * rebind. executeBindings later takes those bits and refreshes only the views they select. Bit 0x1
 * is the title field, 0x2 the cover image field, 0x4 a new view model and 0x8 a full rebind, so
 * the masks 0xd, 0xe and 0xc select the title, image and listener work.
 */
package app.databinding2;

import androidx.databinding.ObservableField;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.analytics.Analytics;
import app.net.UrlUtil;
import app.router.UrlRouter;
import h.g.util.TextUtil;
import app.ui.binding.ProductViewModel;
import app.util2.AppUtils;

import com.garrovan.id.R;
import com.garrovan.model.entity.Extra;
import com.garrovan.model.entity.Image;
import com.garrovan.model.entity.Product;

public class ProductCardBinding extends CardItemBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * cover_container, price and buy fill slots 3, 4 and 5 of the objects array. Slots 0 to 2 are
     * the bound root layout, cover image and title text, which this table does not list.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.cover_container, 3);
        sViewsWithIds.put(R.id.price, 4);
        sViewsWithIds.put(R.id.buy, 5);
    }
    /**
     * Created on the first pass that has a non-null view model, then only pointed at the current
     * view model on later passes.
     */
    public ProductBuyClickListener clickListener;
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x8.
     */
    public long dirtyFlags = -1L;
    public final ConstraintLayout rootLayout;

    public ProductCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                sIncludes,
                sViewsWithIds));
    }

    private ProductCardBinding(DataBindingComponent bindingComponent, View root, Object[] objects) {
        // The 2 is how many observable fields this binding can register: local id 0 is the title
        // and 1 is the cover image, as used in executeBindings and onFieldChange.
        super(bindingComponent, root, 2,
                (TextView) objects[5],
                (CardView) objects[3],
                (ImageView) objects[1],
                (TextView) objects[4],
                (TextView) objects[2]);
        coverImage.setTag(null);
        rootLayout = (ConstraintLayout) objects[0];
        rootLayout.setTag(null);
        durationText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 marks a full rebind
            dirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 9 is accepted. Any other id changes nothing and returns false, so the
        // caller can tell the variable was not set.
        if (9 == variableId) {
            setViewModel((ProductViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(ProductViewModel ViewModel) {
        // 0x4 is in all three masks, so a new view model rebinds the title, the image and the
        // listener. The id 9 sent to notifyPropertyChanged is the same id that setVariable
        // accepts.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared in one locked step. A field change that arrives while
        // views are being updated sets new bits and triggers another pass, so it is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String viewModelTitle = null;
        int viewModelIconSize = 0;
        Image viewModelCoverImage = null;
        ProductViewModel viewModel = this.mViewModel;
        ObservableField<String> viewModelTitleField = null;
        ObservableField<Image> viewModelCoverImageField = null;
        ProductBuyClickListener viewModelClickListenerAndroidViewViewOnClickListener = null;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitleField = viewModel.title;
                }
                // Points local field 0 at the current title field, or at null when there is no
                // view model. Later changes to that field then reach onFieldChange.
                updateRegistration(0, viewModelTitleField);
                if (viewModelTitleField != null) {
                    // read viewModel.title.get()
                    viewModelTitle = viewModelTitleField.get();
                }
            }
            // Only bits 0x8 or 0x4 reach this branch, so a changed title or image never touches
            // the listener. With a null view model the listener stays null and the root layout is
            // given null.
            if ((dirtyFlags & 0xcL) != 0 && viewModel != null) {
                // one listener instance is reused across rebinds
                viewModelClickListenerAndroidViewViewOnClickListener = clickListener;
                if (viewModelClickListenerAndroidViewViewOnClickListener == null) {
                    viewModelClickListenerAndroidViewViewOnClickListener = new ProductBuyClickListener();
                    clickListener = viewModelClickListenerAndroidViewViewOnClickListener;
                }
                viewModelClickListenerAndroidViewViewOnClickListener.value = viewModel;
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.coverImage
                    viewModelCoverImageField = viewModel.coverImage;
                    // read viewModel.iconSize
                    viewModelIconSize = viewModel.iconSize;
                }
                updateRegistration(1, viewModelCoverImageField);
                if (viewModelCoverImageField != null) {
                    // read viewModel.coverImage.get()
                    viewModelCoverImage = viewModelCoverImageField.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The int size is widened to float and passed for both size arguments. For example,
            // iconSize 48 becomes 48.0f twice, and no view model gives 0.0f with a null image.
            float iconSize = viewModelIconSize;
            AppUtils.bindImageFromUrl(this.coverImage, null, null, null, 0, null, false, null, viewModelCoverImage, iconSize, iconSize);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            AppUtils.setDebouncedClickListener(this.rootLayout, viewModelClickListenerAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.durationText, viewModelTitle);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 is the title field and 1 the cover image field, as registered in
        // executeBindings. An unknown id returns false. A true result makes the library request a
        // rebind.
        switch (localFieldId) {
            case 0 : {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelTitle(fieldId);
            }
            case 1 : {
                ObservableField field = (ObservableField) object;
                return onChangeViewModelImage(fieldId);
            }
        }
        return false;
    }

    // field id 0 means that every property changed
    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeViewModelImage(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Fires when the root layout is clicked. executeBindings fills value before it attaches the
     * listener.
     */
    public static class ProductBuyClickListener implements View.OnClickListener {
        public ProductViewModel value;

        @Override
        public void onClick(View view) {
            ProductViewModel viewModel = this.value;
            Extra extra = null;
            String url = viewModel.actionUrl;
            // A null actionUrl makes the click do nothing: nothing is reported and nothing opens.
            if (url != null) {
                Analytics analytics = Analytics.INSTANCE;
                Product product = viewModel.product;
                // Reporting needs a product. A url with no product skips reporting and still navigates.
                if (product != null) {
                    Analytics.sendEvent(analytics, "", "shop", product, null, 8);
                }
                Bundle bundle = new Bundle();
                bundle.putBoolean("show_progressbar", false);
                bundle.putString("bgc", "1");
                Product currentProduct = viewModel.product;
                if (currentProduct != null) {
                    extra = currentProduct.getExtra();
                }
                // append the recommendation parameters to the link
                if (url.length() != 0 && extra != null) {
                    CharSequence recoId = extra.getReco_id();
                    if (recoId != null && recoId.length() != 0) {
                        url = UrlUtil.appendQuery(url, TextUtil.newBuilder("reco_id=").append(extra.getReco_id()).toString());
                    }
                    url = UrlUtil.appendQuery(url, TextUtil.newBuilder("reco_tm=").append(extra.getReco_tm()).toString());
                }
                UrlRouter.open(url, view.getContext(), true, false, bundle, null, 32);
            }
        }
    }
}
