/*
 * Declares the views of a cover image layout and the UploadViewModel variable that subclasses bind
 * through setCover.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.publish.upload.UploadViewModel;
import com.garrovan.widget.RoundedRectangleImageView;

/**
 * The cover image binding.
 */
public abstract class CoverImageBinding extends ViewDataBinding {
    /**
     * Not final, so subclasses' setCover can replace it; it stays null until they do.
     */
    public UploadViewModel viewModel;
    public final ImageView btnPlaceholder;
    public final RoundedRectangleImageView cover;

    public CoverImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnPlaceholder, RoundedRectangleImageView cover, TextView titleBannerText) {
        // titleBannerText is accepted but not stored in any field.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnPlaceholder = btnPlaceholder;
        this.cover = cover;
    }

    /**
     * @param viewModel The cover image viewModel.
     */
    public abstract void setCover(UploadViewModel viewModel);
}
