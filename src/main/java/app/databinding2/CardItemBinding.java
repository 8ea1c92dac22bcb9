/*
 * Abstract data-binding holder for a card layout: the constructor hands the root view and local
 * field count to ViewDataBinding and keeps a cover image view and two text views, while a concrete
 * subclass decides how a ProductViewModel set through setViewModel reaches those views.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.ui.binding.ProductViewModel;

public abstract class CardItemBinding extends ViewDataBinding {

    public final ImageView coverImage;

    public final TextView titleText;

    public final TextView durationText;

    public ProductViewModel mViewModel;

    public CardItemBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView durationText, CardView itemRoot, ImageView coverImage, TextView titleText, TextView durationText2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.durationText = durationText2;
    }

    public abstract void setViewModel(ProductViewModel viewModel);
}
