/*
 * Binding for the tab post guide layout, with no views or variables of its own; inflate builds it
 * with no parent and without attaching, so the caller adds the root to a view hierarchy itself.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public abstract class ViewTabPostGuideBinding extends ViewDataBinding {
    public static ViewTabPostGuideBinding inflate(LayoutInflater inflater) {
        return inflateInternal(inflater, R.layout.view_tab_post_guide, null, false, DataBindingUtil.getDefaultComponent());
    }

    public ViewTabPostGuideBinding(Object component, View root, int fieldCount) {
        super(component, root, fieldCount);
    }
}
