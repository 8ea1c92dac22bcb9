/*
 * Binds a SearchProductResultFragment to the product search results layout using two of its
 * observables: an ObservableInt sort state and an ObservableField holding a sort icon Drawable. A
 * sort-state change sets bit 0x1, an icon change 0x2, setFragment 0x4 and invalidateAll 0x8, and
 * each asks for a rebind. executeBindings then reads and clears the bits under the lock and
 * updates only what those bits affect. The sort state decides which of two labels is selected, and
 * the icon is placed on hintText.
 */
package app.databinding2;

import androidx.databinding.ObservableField;
import androidx.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.image.listener.DrawableBoundsHelper;
import com.tordania.feed.widget.FeedListView;
import com.garrovan.business.search.PopupListView;
import com.garrovan.business.search.SearchProductResultFragment;
import com.garrovan.id.R;

public class ProductSearchBinding extends SearchProductResultFragmentBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Views 3 to 9 are located by these ids; the remaining indices 0 to 2 are found through layout
     * tags, which the constructor then clears.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.toolbar, 3);
        VIEWS_WITH_IDS.put(R.id.search_view, 4);
        VIEWS_WITH_IDS.put(R.id.sort_price_container, 5);
        VIEWS_WITH_IDS.put(R.id.sort_relevance_container, 6);
        VIEWS_WITH_IDS.put(R.id.list, 7);
        VIEWS_WITH_IDS.put(R.id.fl_pop, 8);
        VIEWS_WITH_IDS.put(R.id.rv_pop_list, 9);
    }

    /**
     * Starts with all bits set; the constructor's invalidateAll replaces it with 0x8.
     */
    public long dirtyFlags = -1;
    public final LinearLayout rootLayout;

    public ProductSearchBinding(DataBindingComponent bindingComponent, View root) {
        // Ten views in total, indices 0 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, INCLUDES, VIEWS_WITH_IDS));
    }

    // Views are looked up once and then handed to the superclass.
    private ProductSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable slots: 0 for the sort state and 1 for the sort icon.
        super(bindingComponent, root, 2,
                (FrameLayout) bindings[8],
                (FeedListView) bindings[7],
                (PopupListView) bindings[9],
                (SearchView) bindings[4],
                (TextView) bindings[1],
                (FrameLayout) bindings[5],
                (TextView) bindings[2],
                (FrameLayout) bindings[6],
                (Toolbar) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.hintText.setTag(null);
        this.sortRelevance.setTag(null);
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
        SearchProductResultFragment viewModel = mFragment;
        boolean viewModelJavaLangObjectNull = false;
        boolean viewModelBusinessSearchViewModelOrderIconsPrice = false;
        int viewModelIntGetAlias = 0;
        boolean viewModelBusinessSearchViewModelOrderIconsRelevance = false;
        Drawable viewModelOrderIconsValue = null;
        boolean countTextSelected = false;

        // 0xf is any of sort state, icon, fragment or full rebind; 0xd leaves out the icon bit and
        // 0xe leaves out the sort-state bit.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    ObservableInt SortOrderAndroidDatabindingObservableInt = null;
                    if (viewModel != null) {
                        SortOrderAndroidDatabindingObservableInt = viewModel.getSortState();
                    }
                    // Registering slot 0, even with null when there is no fragment, makes a later
                    // change to this ObservableInt reach onFieldChange with localFieldId 0.
                    updateRegistration(0, SortOrderAndroidDatabindingObservableInt);


                    if (SortOrderAndroidDatabindingObservableInt != null) {
                        viewModelIntGetAlias = SortOrderAndroidDatabindingObservableInt.get();
                    }


                    // With no fragment or no observable the sort state stays 0, so this flag is
                    // true and sortRelevance ends up selected.
                    viewModelBusinessSearchViewModelOrderIconsPrice = (viewModelIntGetAlias) == (0);
                    viewModelBusinessSearchViewModelOrderIconsRelevance = (viewModelIntGetAlias) == (3);
                if((dirtyFlags & 0xdL) != 0) {
                    // Bits 0x10 and 0x40 record the false cases, so the extra comparisons below
                    // run only when they can change the result.
                    if(viewModelBusinessSearchViewModelOrderIconsPrice) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelBusinessSearchViewModelOrderIconsRelevance) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }

                if((dirtyFlags & 0xeL) != 0) {

                        ObservableField<Drawable> SortIconStateAndroidDatabindingObservableFieldAndroidGraphicsDrawableDrawable = null;
                        if (viewModel != null) {
                            SortIconStateAndroidDatabindingObservableFieldAndroidGraphicsDrawableDrawable = viewModel.getSortIconState();
                        }
                        updateRegistration(1, SortIconStateAndroidDatabindingObservableFieldAndroidGraphicsDrawableDrawable);


                        if (SortIconStateAndroidDatabindingObservableFieldAndroidGraphicsDrawableDrawable != null) {
                            viewModelOrderIconsValue = SortIconStateAndroidDatabindingObservableFieldAndroidGraphicsDrawableDrawable.get();
                        }


                }
        }
        // Together these steps select hintText for sort state 2 or 3 and sortRelevance for 0 or 1.
        // For state 2, neither flag above is true and both 0x10 and 0x40 are set, so hintText gets
        // true here and sortRelevance stays false.
        if ((dirtyFlags & 0x40L) != 0) {
            viewModelJavaLangObjectNull = viewModelIntGetAlias == 2;
        }
        if ((dirtyFlags & 0x10L) != 0) {
            countTextSelected = viewModelIntGetAlias == 1;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModelBusinessSearchViewModelOrderIconsRelevance) {
                viewModelJavaLangObjectNull = true;
            }
            if (viewModelBusinessSearchViewModelOrderIconsPrice) {
                countTextSelected = true;
            }
        } else {
            countTextSelected = false;
            viewModelJavaLangObjectNull = false;
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.hintText.setSelected(viewModelJavaLangObjectNull);
            this.sortRelevance.setSelected(countTextSelected);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The sort icon is shown on the right of the label.
            TextView view = this.hintText;
            // setCompoundDrawables, unlike setCompoundDrawablesWithIntrinsicBounds, uses the
            // bounds the drawable already has, and applyBounds is called on the icon just before
            // it.
            DrawableBoundsHelper.Companion.applyBounds(viewModelOrderIconsValue, 0.0F);
            // The existing left, top and bottom drawables (indices 0, 1 and 3) are passed back
            // unchanged, so only the right one is replaced.
            Drawable[] compoundDrawables = view.getCompoundDrawables();
            view.setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], viewModelOrderIconsValue, compoundDrawables[3]);
        }
    }

    @Override
    public void setFragment(SearchProductResultFragment fragment) {
        this.mFragment = fragment;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        // The literal 8 is the same id that setVariable accepts for the fragment.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 alone falls inside both the 0xd and 0xe masks, so the next pass recomputes every
            // view.
            dirtyFlags = 0x8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        switch (localFieldId) {
            case 0:
                ObservableInt sortState = (ObservableInt) object;
                return onChangeSortOrderField(fieldId);
            case 1:
                ObservableField sortIconState = (ObservableField) object;
                return onChangeDrawableField(fieldId);
            }
        return false;
    }
    public final boolean onChangeSortOrderField(int fieldId) {
        // fieldId 0 is the only change id that marks the slot dirty; others return false and cause
        // no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeDrawableField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 8 is accepted; anything else returns false without touching the
        // fragment.
        if (8 == variableId) {
            setFragment((SearchProductResultFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
