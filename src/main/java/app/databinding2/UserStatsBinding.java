/*
 * Abstract binding that holds three text views and an ArticleViewModel; concrete subclasses
 * implement setViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.article.detail.ArticleViewModel;

public abstract class UserStatsBinding extends ViewDataBinding {

    public final TextView primaryText;
    public final TextView secondaryText;
    public final TextView tertiaryText;
    /**
     * Null until a subclass assigns it.
     */
    public ArticleViewModel viewModel;


    public UserStatsBinding(Object bindingComponent, View root, int localFieldCount, TextView primaryText, TextView secondaryText, TextView tertiaryText) {
        super(bindingComponent, root, localFieldCount);
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    public abstract void setViewModel(ArticleViewModel viewModel);
}
