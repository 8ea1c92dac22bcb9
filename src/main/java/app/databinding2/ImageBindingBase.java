/*
 * Abstract data-binding base that exposes one ImageView of the bound layout as a final field, set
 * from the constructor argument.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageBindingBase extends ViewDataBinding {
    public final ImageView imageView;

    public ImageBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView imageView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
    }
}
