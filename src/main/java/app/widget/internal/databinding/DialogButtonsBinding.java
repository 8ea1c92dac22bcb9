/*
 * Base of the dialog bindings that puts one click handler on the views a subclass names.
 * setHandler and setVariable(2, …) store the handler and mark a dirty bit, and executeBindings
 * later sets that handler as the click listener of each named view. The constructor tags the root
 * with this binding and marks all bindings dirty, so the first pass runs even if no handler is
 * ever set, leaving the listeners null.
 */
package app.widget.internal.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Shared part of the dialog bindings: variable 2 is the dialog, the click handler of the
 * layout's buttons. Each binding names the views it hands the handler to.
 */
public abstract class DialogButtonsBinding extends ViewDataBinding {
    public View.OnClickListener handler;
    private final View[] clickViews;
    /**
     * Bit 0 (1) means the handler changed and bit 1 (2) means everything was invalidated. Reads
     * and writes happen under the object's lock.
     */
    private long mDirtyFlags = -1L;

    protected DialogButtonsBinding(DataBindingComponent bindingComponent, View root, View... clickViews) {
        super(bindingComponent, root, 0);
        this.clickViews = clickViews;
        // The tag on the root lets data-binding lookups on that view find this binding.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    public void setHandler(View.OnClickListener handler) {
        this.handler = handler;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 2 is handled. Any other id returns false and changes nothing.
        if (2 == variableId) {
            setHandler((View.OnClickListener) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are bound (the field count given to super is 0), so no field change
        // ever needs a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns 2 rather than OR-ing it in, which drops a pending bit 0. That does no
            // harm, because the mask in executeBindings accepts either bit.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and cleared under the lock, so a setHandler that runs during this
            // pass sets a fresh bit and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Mask 3 matches either bit. For example, flags 1 after setHandler or 2 after
        // invalidateAll both reapply the listener. A null entry, for a view the layout lacks, is
        // skipped.
        if ((dirtyFlags & 3L) != 0L) {
            for (View view : clickViews) {
                if (view != null) {
                    view.setOnClickListener(handler);
                }
            }
        }
    }
}
