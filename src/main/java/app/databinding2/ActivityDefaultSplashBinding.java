/*
 * Binding for the splash layout that exposes the layout's single ImageView as topText; inflate
 * passes the layout resource and the default component to inflateInternal, which builds the
 * concrete binding.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

public abstract class ActivityDefaultSplashBinding extends ViewDataBinding {
    public final ImageView topText;
    /**
     * attachViewGroup decides whether the inflated root is added to viewGroup or viewGroup is only
     * used for layout parameters.
     */
    public static ActivityDefaultSplashBinding inflate(LayoutInflater inflater, ViewGroup viewGroup, boolean attachViewGroup) {
        return inflateInternal(inflater, R.layout.activity_default_splash, viewGroup, attachViewGroup, DataBindingUtil.getDefaultComponent());
    }

    public ActivityDefaultSplashBinding(Object component, View root, int fieldCount, ImageView topText) {
        super(component, root, fieldCount);
        this.topText = topText;
    }
}
