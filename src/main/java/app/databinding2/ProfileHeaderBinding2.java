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
     * Holds the view model handed to setModel.
     */
    public ProductViewModel2 viewModel;
    public final AvatarImageView avatar;
    public final ProfileCardBottomBinding contentLayout;
    public final TextView desText;
    public final TextView mName;
    public final RecyclerView list;
    public final TextView mPostCount;
    public final RoundedRectangleImageView mPostCountImage;

    /**
     * contentLayout is the binding of an included layout, not a view. mProfileCardBackground is
     * accepted but not stored.
     */
    public ProfileHeaderBinding2(Object _bindingComponent, View _root, int _localFieldCount,
            AvatarImageView avatar, ProfileCardBottomBinding contentLayout, TextView desText,
            TextView mName, RecyclerView list, TextView mPostCount,
            RoundedRectangleImageView mPostCountImage,
            ImageView mProfileCardBackground) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatar = avatar;
        this.contentLayout = contentLayout;
        // Link the included layout's binding back to this one.
        ViewDataBinding binding = this.contentLayout;
        // A null included binding is skipped, so construction still succeeds without one.
        if (binding != null) {
            binding.l = this;
        }
        this.desText = desText;
        this.mName = mName;
        this.list = list;
        this.mPostCount = mPostCount;
        this.mPostCountImage = mPostCountImage;
    }

    /**
     * @param viewModel The profile header viewModel.
     */
    public abstract void setModel(ProductViewModel2 viewModel);
}
