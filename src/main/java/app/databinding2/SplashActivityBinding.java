package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;

/**
 * Abstract base for the splash layout. It exposes the skip button and the splash image.
 */
public abstract class SplashActivityBinding extends ViewDataBinding {

    public final RoundTextView skipButton;
    public final ImageView splashImage;

    /**
     * Inflates R.layout.activity_splash through inflateInternal, passing o.k.g.b as the component.
     */
    public static SplashActivityBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.activity_splash, root, attachToRoot, o.k.g.b);
    }


    public SplashActivityBinding(Object bindingComponent, View root, int localFieldCount, RoundTextView skipButton, ImageView splashImage) {
        super(bindingComponent, root, localFieldCount);
        this.skipButton = skipButton;
        this.splashImage = splashImage;
    }

}
