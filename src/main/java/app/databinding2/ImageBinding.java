/*
 * Binds a layout whose only mapped view is an ImageView, with no variables and nothing observed,
 * so a rebind only clears the pending flag. The constructor maps the view tree, tags the root with
 * this binding and calls invalidateAll. That marks the binding dirty and schedules a rebind
 * through requestRebind. Once executeBindings resets the flag, hasPendingBindings reports false
 * until the next invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ImageBinding extends ImageBindingBase {
    public long dirtyFlags;
    
    public static final ViewDataBinding.IncludedLayouts includes;
    
    public static final SparseIntArray viewsWithIds;
    
    public ImageBinding(DataBindingComponent component, View view) {
        // mapBindings fills a one-slot array from the view tree; slot 0 is the ImageView that
        // becomes the base class's imageView.
        super(component, view, 0, (ImageView) ViewDataBinding.mapBindings(component, view, 1, includes, viewsWithIds)[0]);
        // -1 sets every bit, but the invalidateAll call at the end of the constructor replaces it
        // with 1.
        this.dirtyFlags = -1;
        this.imageView.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Reports every variable id as handled without storing anything, since this layout
        // declares no variables.
        return true;
    }
    
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    public void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0) {
                return true;
            }

            return false;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 1 is the only dirty bit this binding uses; executeBindings sets it back to 0.
            this.dirtyFlags = 1;
        }

        this.requestRebind();
    }
    
    static {
        includes = null;
        viewsWithIds = null;
    }
}
