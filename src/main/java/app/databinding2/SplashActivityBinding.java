/*
 * Abstract binding for the splash layout; it exposes the skip button and the cover image, and
 * inflate builds it from R.layout.activity_splash.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;

public abstract class SplashActivityBinding extends ViewDataBinding {

    public final RoundTextView btnSkip;
    public final ImageView coverContainer;

    /**
     * Inflates R.layout.activity_splash through inflateInternal, passing DataBindingUtil.getDefaultComponent() as the component.
     */
    public static SplashActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    /**
     * Stores the two views handed over by the concrete subclass; localFieldCount goes on to
     * ViewDataBinding as the number of observable slots.
     */
    public SplashActivityBinding(Object bindingComponent, View root, int localFieldCount, RoundTextView btnSkip, ImageView coverContainer) {
        super(bindingComponent, root, localFieldCount);
        this.btnSkip = btnSkip;
        this.coverContainer = coverContainer;
    }

}
