/*
 * Typed view references for the message box reply card, plus an inflate helper and a view model
 * slot. Subclasses implement setViewModel. getViewModel returns the shared mViewModel field, so an
 * implementation must store the model there for the getter to see it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;
import com.garrovan.widget.AvatarImageView;

import com.app.business.msgbox.MessageViewModel;

public abstract class ReplyCardBinding extends ViewDataBinding {

    public final TextView titleView;
    public final ImageView contentView;
    public final TextView nameView;
    public final TextView avatarView;
    public final TextView timeView;
    public final AvatarImageView unreadView;

    /**
     * Inflates card_msgbox_item_reply with the default component. The cast relies on that layout
     * producing a binding of this type.
     */
    public static ReplyCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attach) {
        return (ReplyCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_msgbox_item_reply, root, attach, DataBindingUtil.getDefaultComponent());
    }

    public ReplyCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView  titleView
        , ImageView  contentView
        , TextView  nameView
        , TextView  avatarView
        , TextView  timeView
        , AvatarImageView  unreadView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.contentView = contentView;
        this.nameView = nameView;
        this.avatarView = avatarView;
        this.timeView = timeView;
        this.unreadView = unreadView;
    }

    public abstract void setViewModel(MessageViewModel viewModel);

    /**
     * Null until a subclass stores a model here; this class never writes it.
     */
    public MessageViewModel mViewModel;

    public MessageViewModel getViewModel() {
        return mViewModel;
    }
}
