/*
 * Base binding for a profile header that holds an avatar, name, followers and bio texts, a rounded
 * background image and the binding of an included stats layout, along with an ArticleViewModel
 * slot whose setter subclasses supply.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

import app.article.detail.ArticleViewModel;

public abstract class ProfileHeaderBinding extends ViewDataBinding {
    protected ArticleViewModel viewModel;
    public final AvatarImageView avatar;
    public final UserStatsBinding includedBinding;
    public final TextView nameText;
    public final TextView followersText;
    public final TextView bioText;
    public final RoundedRectangleImageView backgroundImage;

    public abstract void setViewModel(ArticleViewModel viewModel);

    public ProfileHeaderBinding(Object component, View root, int fieldCount, AvatarImageView avatar, UserStatsBinding includedBinding, TextView nameText, TextView followersText, TextView bioText, RoundedRectangleImageView backgroundImage, ImageView coverImage) {
        super(component, root, fieldCount);
        this.avatar = avatar;
        this.includedBinding = includedBinding;
        // Marks this binding as the container of the included layout's binding.
        setContainedBinding(this.includedBinding);
        this.nameText = nameText;
        this.followersText = followersText;
        this.bioText = bioText;
        this.backgroundImage = backgroundImage;
    }

    /**
     * Returns the viewModel field as last assigned; nothing in this class assigns it, so it is
     * null until a subclass's setViewModel stores one.
     */
    public ArticleViewModel getViewModel() {
        return viewModel;
    }
}
