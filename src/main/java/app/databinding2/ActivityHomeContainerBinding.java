/*
 * Binding for the home container layout that exposes its bottom navigation bar and fragment tab
 * container as final fields; inflate resolves the layout resource and builds the concrete binding
 * through inflateInternal with the default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.business.tab.BottomNavigationBar;
import com.garrovan.business.tab.FragmentTabContainer;
import com.garrovan.id.R;

public abstract class ActivityHomeContainerBinding extends ViewDataBinding {
    public final BottomNavigationBar bottomNavigationBar;
    public final FragmentTabContainer tabContainer;

    public static ActivityHomeContainerBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachViewGroup) {
        return inflateInternal(inflater, R.layout.activity_home_container, viewGroup, attachViewGroup, DataBindingUtil.getDefaultComponent());
    }

    /**
     * fieldCount is the number of observable slots the subclass needs; the two views arrive
     * already located and are stored as given.
     */
    public ActivityHomeContainerBinding(Object component, View root, int fieldCount, BottomNavigationBar bottomNavigationBar, FragmentTabContainer tabContainer) {
        super(component, root, fieldCount);
        this.bottomNavigationBar = bottomNavigationBar;
        this.tabContainer = tabContainer;
    }
}
