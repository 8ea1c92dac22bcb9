/*
 * Base binding for the fragment_follow_fans_list layout. It holds the root LinearLayout, a
 * TabLayout, a Toolbar and a ViewPager, and has an inflate helper that loads the layout through
 * the default binding component. It declares no variables.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.garrovan.id.R;

public abstract class FragmentFollowFansListBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ViewPager viewPager;
    public final TabLayout tabs;
    public final Toolbar toolbar;

    /**
     * Parameter order is container, tabs, toolbar, viewPager, which differs from the field order.
     * Subclasses must pass views in this order.
     */
    public FragmentFollowFansListBinding(Object obj, View view, int localFieldCount, LinearLayout linearLayout, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
        super(obj, view, localFieldCount);
        this.container = linearLayout;
        this.tabs = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    /**
     * attachToParent decides whether the inflated root is added to viewGroup; the result is cast
     * to this type.
     */
    public static FragmentFollowFansListBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        return (FragmentFollowFansListBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.fragment_follow_fans_list, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
