/*
 * Concrete binding for the goods panel layout. It finds ten views by id, passes them to
 * BaseGoodsPanelBinding's constructor in that constructor's parameter order, and keeps the root
 * ConstraintLayout itself. Nothing in the layout is bound to data, so setVariable accepts any id
 * without storing it and onFieldChange ignores changes. executeBindings only clears the flag set
 * by invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.garrovan.id.R;

/**
 * The goods panel binding.
 */
public class GoodsPanelBinding extends BaseGoodsPanelBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers here are the bindings array indexes that the constructor reads, so a change
        // to either side must be matched on the other; for example, tv_store is slot 7 and is
        // passed as storeText.
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.close, 2);
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.recyclerview, 4);
        sViewsWithIds.put(R.id.ll_store, 5);
        sViewsWithIds.put(R.id.iv_store_icon, 6);
        sViewsWithIds.put(R.id.tv_store, 7);
        sViewsWithIds.put(R.id.tv_goods, 8);
        sViewsWithIds.put(R.id.tv_goods_label, 9);
        sViewsWithIds.put(R.id.view_arrow, 10);
    }

    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;

    public GoodsPanelBinding(DataBindingComponent bindingComponent, View root) {
        // Eleven slots: the root in slot 0 plus the ten id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private GoodsPanelBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base constructor: closeButton from slot 2, divider 3, ivStoreIcon 6,
        // storeLayout 5, recyclerview 4, title 1, goodsText 8, goodsLabelText 9, storeText 7 and
        // viewArrow 10.
        super(bindingComponent, root, 0,
                (View) bindings[2],
                (View) bindings[3],
                (ImageView) bindings[6],
                (ConstraintLayout) bindings[5],
                (RecyclerView) bindings[4],
                (TextView) bindings[1],
                (TextView) bindings[8],
                (TextView) bindings[9],
                (TextView) bindings[7],
                (View) bindings[10]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1 is the only flag bit, and clearing it in executeBindings is all a bind does.
            this.mDirtyFlags = 1;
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
        // Returns true for any id without storing the variable.
        return true;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
