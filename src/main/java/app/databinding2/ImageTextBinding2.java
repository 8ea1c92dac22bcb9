/*
 * Base binding that exposes an image view and a text view and keeps an ArticleViewModel.
 * Subclasses implement setViewModel, and getViewModel returns whatever they stored, which is null
 * until then.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.article.detail.ArticleViewModel;

public abstract class ImageTextBinding2 extends ViewDataBinding {
    public final ImageView image;
    public final TextView text;
    protected ArticleViewModel viewModel;

    public ImageTextBinding2(Object obj, View view, int localFieldCount, ImageView firstImageView, TextView textView, ImageView secondImageView) {
        super(obj, view, localFieldCount);
        this.text = textView;
        this.image = secondImageView;
    }

    public abstract void setViewModel(ArticleViewModel articleViewModel);

    public ArticleViewModel getViewModel() {
        return viewModel;
    }
}
