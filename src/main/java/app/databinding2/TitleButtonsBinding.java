/*
 * Binds a screen made of a toolbar, a title and two buttons, with no variables or observables
 * driving them. The public constructor maps five views, using viewsWithIds to find those located
 * by id, and the private constructor passes them to ActivityBindingBase. The constructor ends with
 * invalidateAll, which sets the single dirty bit and requests a rebind. executeBindings only
 * clears that bit, so hasPendingBindings is true from an invalidation until the next execution.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public class TitleButtonsBinding extends ActivityBindingBase {
    public long dirtyFlags;
    
    public static final ViewDataBinding.IncludedLayouts includes;
    
    public static final SparseIntArray viewsWithIds;
    
    public TitleButtonsBinding(DataBindingComponent component, View view) {
        // Building the array inside the this(...) call lets the private constructor cast each slot
        // without mapping the tree twice.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, includes, viewsWithIds));
    }
    
    // Maps the layout's views once and hands them to the base constructor.
    private TitleButtonsBinding(DataBindingComponent component, View view, Object[] bindings) {
        // Arguments follow ActivityBindingBase's parameter order, not slot order: slots 3 and 4
        // are the buttons, 0 the container, 1 the toolbar, 2 the title.
        super(component, view, 0, (Button) bindings[3], (Button) bindings[4], (LinearLayout) bindings[0], (Toolbar) bindings[1], (TextView) bindings[2]);
        this.dirtyFlags = -1;
        // Clears the container's tag, which the layout carried only so mapBindings could place it
        // in slot 0.
        this.buttonContainer.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }
    
    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id counts as handled, though no value is kept.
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
            // Assignment rather than OR: the single bit 1 is all this binding tracks.
            this.dirtyFlags = 1;
        }

        this.requestRebind();
    }
    
    static {
        includes = null;
        // Slots 1 to 4 are filled from these ids and match the casts in the private constructor;
        // slot 0 has no entry here.
        viewsWithIds = new SparseIntArray();
        TitleButtonsBinding.viewsWithIds.put(R.id.toolbar, 1);
        TitleButtonsBinding.viewsWithIds.put(R.id.tv_title, 2);
        TitleButtonsBinding.viewsWithIds.put(R.id.btn_1, 3);
        TitleButtonsBinding.viewsWithIds.put(R.id.btn_2, 4);
    }
}
