/*
 * Base for a follow row binding: it keeps the avatar view and the current FollowViewModel, which
 * the subclass stores and binds when setFollowModel() is called.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import app.feed.events.FollowViewModel;
import com.garrovan.widget.AvatarImageView;

public abstract class FollowItemBinding extends ViewDataBinding {

    public FollowViewModel viewModel;
    public final AvatarImageView avatarView;

    public FollowItemBinding(Object bindingComponent, View root, int localFieldCount, AvatarImageView avatarView) {
        super(bindingComponent, root, localFieldCount);
        this.avatarView = avatarView;
    }

    public abstract void setFollowModel(FollowViewModel viewModel);

}
