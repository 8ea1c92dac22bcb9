/*
 * Binds the root layout of the add-goods row to a GoodsAdapter so that a click on it reaches
 * onEnterGoodsClick. setAdapter sets bit 0 and invalidateAll sets bit 1. executeBindings takes
 * both, points one reused click handler at the current adapter and installs it on clAddGoods
 * through AppUtils.setDebouncedClickListener. No observables are registered, so only those two
 * calls start a rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.publish.goods.GoodsAdapter;
import app.util2.AppUtils;
import com.garrovan.id.R;
import com.garrovan.widget.StateConstraintLayout;

public class EnterGoodsBindingImpl extends StatefulBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;
    /**
     * Created once and reused; its presenter is replaced on each pass that has an adapter.
     */
    public EnterGoodsClickHandler clickHandler;
    public long mDirtyFlags;

    /**
     * onClick needs presenter to be set, which executeBindings does before installing the handler.
     */
    public static class EnterGoodsClickHandler implements View.OnClickListener {
        public GoodsAdapter presenter;

        @Override
        public void onClick(View view) {
            this.presenter.onEnterGoodsClick(view);
        }
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.iv_enter_goods, 1);
        sViewsWithIds.put(R.id.tv_add_goods, 2);
    }

    public EnterGoodsBindingImpl(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    // bindings holds the views of the layout, indexed by binding slot
    private EnterGoodsBindingImpl(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // The root StateConstraintLayout (slot 0) and the iv_enter_goods and tv_add_goods views
        // (slots 1 and 2) go to StatefulBinding, with zero local fields.
        super(dataBindingComponent, view, 0, (StateConstraintLayout) bindings[0], (View) bindings[1], (TextView) bindings[2]);
        this.mDirtyFlags = -1L;
        this.clAddGoods.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        EnterGoodsClickHandler enterGoodsClickHandler;
        // Reading and clearing under the lock keeps a bit set by setAdapter on another thread for
        // the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        GoodsAdapter goodsAdapter = this.viewModel;
        // With no view model the handler stays null, and the listener on clAddGoods is cleared.
        if (!((dirtyFlags & 3) == 0 || goodsAdapter == null)) {
            enterGoodsClickHandler = this.clickHandler;
            if (enterGoodsClickHandler == null) {
                enterGoodsClickHandler = new EnterGoodsClickHandler();
                this.clickHandler = enterGoodsClickHandler;
            }
            enterGoodsClickHandler.presenter = goodsAdapter;
        } else {
            enterGoodsClickHandler = null;
        }
        // Runs for either bit alone, for example flags 1 after setAdapter or 2 after
        // invalidateAll; with flags 0 the current listener is kept.
        if ((dirtyFlags & 3) != 0) {
            AppUtils.setDebouncedClickListener(this.clAddGoods, enterGoodsClickHandler);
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
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    /**
     * Stores the adapter, sets bit 0, notifies property 5 (the id setVariable accepts) and
     * schedules a rebind.
     */
    @Override
    public void setAdapter(GoodsAdapter goodsAdapter) {
        this.viewModel = goodsAdapter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Only id 5 is bound, with its value cast to GoodsAdapter; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object obj) {
        boolean matched;
        if (5 != variableId) {
            matched = false;
        } else {
            matched = true;
        }
        if (matched) {
            setAdapter((GoodsAdapter) obj);
            return true;
        }
        return false;
    }
}
