/*
 * Abstract binding that exposes an image view, a rounded avatar and two text views, all fixed at
 * construction. It also has a mutable viewModel field of type UploadViewModel. Subclasses supply
 * setViewModel, and the field stays null until something assigns it.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.publish.upload.UploadViewModel;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class ImageTextBinding extends ViewDataBinding {

    public final RoundedRectangleImageView avatarView;
    public final ImageView imageView;
    public final TextView nameView;
    public final TextView scoreView;
    public UploadViewModel viewModel;

    public ImageTextBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView,
            RoundedRectangleImageView avatarView, TextView nameView, TextView scoreView) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.avatarView = avatarView;
        this.nameView = nameView;
        this.scoreView = scoreView;
    }

    public abstract void setViewModel(UploadViewModel viewModel);
}
