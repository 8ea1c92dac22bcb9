/*
 * Binding for the home fragment layout that exposes a debug button image, the container frame and
 * a ViewPager; inflate builds it through inflateInternal with the default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.garrovan.id.R;

public abstract class FragmentHomeBinding extends ViewDataBinding {
    public final ImageView debugButton;
    public final FrameLayout container;
    public final ViewPager viewPager;

    public static FragmentHomeBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachViewGroup) {
        return inflateInternal(inflater, R.layout.fragment_home, viewGroup, attachViewGroup, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The subclass passes the layout's root frame as container, so container is the same view as
     * the binding's root.
     */
    public FragmentHomeBinding(Object component, View root, int fieldCount, ImageView debugButton, FrameLayout container, ViewPager viewPager) {
        super(component, root, fieldCount);
        this.debugButton = debugButton;
        this.container = container;
        this.viewPager = viewPager;
    }
}
