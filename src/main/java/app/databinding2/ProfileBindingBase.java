/*
 * Abstract data-binding base for a profile card layout. It stores the avatar, name, subtitle,
 * count and cover views, a product card and the binding of an included action layout. It also
 * holds a ProductViewModel2 that subclasses assign through setViewModel. The included binding is
 * registered as contained, so its rebinds are driven from this binding.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.article.detail.ProductViewModel2;
import com.garrovan.business.feed.card.profile.ProfileProductCard;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class ProfileBindingBase extends ViewDataBinding {
    public final AvatarImageView avatarView;
    public final UserStatsBinding actionBinding;
    public final TextView nameView;
    public final ProfileProductCard productCard;
    public final TextView subtitleView;
    public final TextView countView;
    public final RoundedRectangleImageView coverImage;
    /**
     * Protected so subclasses set it in setViewModel; getViewModel returns null until that
     * happens.
     */
    protected ProductViewModel2 viewModel;

    public ProfileBindingBase(Object bindingComponent, View root, int localFieldCount, AvatarImageView avatarView,
                              UserStatsBinding actionBinding, TextView nameView, ProfileProductCard productCard,
                              TextView subtitleView, TextView countView, RoundedRectangleImageView coverImage,
                              ImageView iconView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
        this.actionBinding = actionBinding;
        // The included action layout reports to this binding
        if (actionBinding != null) {
            setContainedBinding(actionBinding);
        }

        this.nameView = nameView;
        this.productCard = productCard;
        this.subtitleView = subtitleView;
        this.countView = countView;
        this.coverImage = coverImage;
    }

    public abstract void setViewModel(ProductViewModel2 viewModel);

    public ProductViewModel2 getViewModel() {
        return viewModel;
    }
}
