/*
 * Holds a word row built on a constraint layout: a word TextView and an insert IconView, both
 * handed to the SearchSuggestBinding parent. Nothing is bound from data, so executeBindings only
 * clears dirtyFlags and no field is observed.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.IconView;

public class WordInsertBinding extends SearchSuggestBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is the word text and slot 2 the insert button; the constructor's casts read these
        // same slots.
        sViewsWithIds.put(R.id.tv_word, 1);
        sViewsWithIds.put(R.id.btn_insert, 2);
    }

    public final ConstraintLayout rootLayout;
    public long dirtyFlags = -1;

    public WordInsertBinding(DataBindingComponent bindingComponent, View view) {
        // Three slots: the root and the two ids above.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    // the mapped views have to be known before the super constructor runs
    private WordInsertBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 0 declares no observable local fields, which matches onFieldChange always returning
        // false.
        super(bindingComponent, view, 0,
                (IconView) bindings[2],
                (TextView) bindings[1]);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        // Lets the library's lookup from the root view find this binding.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Single invalidate bit; the next executeBindings pass clears it.
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
