/*
 * Base binding for a product card with a cover image and title, subtitle and count texts; it holds
 * the ProductViewModel slot, and the subclass's setViewModel stores the model and schedules a
 * rebind.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.article.detail.ProductViewModel;

public abstract class ProfileProductCardBinding extends ViewDataBinding {
    protected ProductViewModel viewModel;
    public final ImageView cover;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView countText;

    public abstract void setViewModel(ProductViewModel viewModel);

    public ProfileProductCardBinding(Object component, View root, int fieldCount, ImageView cover, TextView titleText, TextView subtitleText, TextView countText) {
        super(component, root, fieldCount);
        this.cover = cover;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.countText = countText;
    }

    /**
     * Returns null until setViewModel has stored a model.
     */
    public ProductViewModel getViewModel() {
        return viewModel;
    }
}
