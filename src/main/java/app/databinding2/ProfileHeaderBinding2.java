/*
 * Declares the views of a profile header layout, including the binding of an included stats
 * layout, and the ProductViewModel2 that subclasses bind through setModel and read back with
 * getModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.article.detail.ProductViewModel2;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

/**
 * The profile header binding (2).
 */
public abstract class ProfileHeaderBinding2 extends ViewDataBinding {
    /**
     * Set by subclasses' setModel; getModel returns it as is.
     */
    public ProductViewModel2 viewModel;
    public final AvatarImageView avatarView;
    public final UserStatsBinding contentBinding;
    public final TextView nameText;
    public final TextView bioText;
    public final RecyclerView recyclerview;
    public final TextView countText;
    public final RoundedRectangleImageView coverImage;

    /**
     * contentBinding is the binding of an included layout, not a view. mProfileCardBackground is
     * accepted but not stored.
     */
    public ProfileHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarImageView avatarView, UserStatsBinding contentBinding, TextView nameText,
            TextView bioText, RecyclerView recyclerview, TextView countText,
            RoundedRectangleImageView coverImage,
            ImageView mProfileCardBackground) {
        // mProfileCardBackground goes no further than this constructor.
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.contentBinding = contentBinding;
        // Link the included layout's binding back to this one.
        ViewDataBinding binding = this.contentBinding;
        // The null check allows for a missing included binding. When it is present,
        // setContainedBinding makes it a child of this binding, so its rebind requests are routed
        // here.
        if (binding != null) {
            setContainedBinding(binding);
        }
        this.nameText = nameText;
        this.bioText = bioText;
        this.recyclerview = recyclerview;
        this.countText = countText;
        this.coverImage = coverImage;
    }

    /**
     * @param viewModel The profile header viewModel.
     */
    public abstract void setModel(ProductViewModel2 viewModel);

    public ProductViewModel2 getModel() {
        // Returns the field as last set by a subclass, or null before any set.
        return viewModel;
    }
}
