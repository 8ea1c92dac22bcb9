/*
 * Base for the debug info screen binding: it exposes the coordinator layout, the toolbar and the
 * bound fragment, and inflate() builds the concrete binding for fragment_debug_info with the
 * default binding component. Callers set the fragment through setFragment() so the subclass can
 * mark it dirty and rebind.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.business.debug.DebugInfoFragment;
import com.garrovan.id.R;

public abstract class DebugInfoFragmentBinding extends ViewDataBinding {
    public DebugInfoFragment fragment;
    public final CoordinatorLayout coordinatorLayout;
    public final Toolbar toolbar;

    public DebugInfoFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBarLayout, CoordinatorLayout coordinatorLayout, Toolbar toolbar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coordinatorLayout = coordinatorLayout;
        this.toolbar = toolbar;
    }

    public static DebugInfoFragmentBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal picks the binding class from the layout id; the cast fails with
        // ClassCastException if that class is not a subtype of this one.
        return (DebugInfoFragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_debug_info, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setFragment(DebugInfoFragment fragment);

}
