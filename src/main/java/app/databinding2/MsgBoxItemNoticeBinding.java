/*
 * Base for a message box notice row binding: it holds the date, title, subtitle and avatar views
 * and a protected MessageViewModel field that getViewModel() returns. inflate() creates the
 * binding for card_msgbox_item_notice through the data binding library with the default component,
 * and setViewModel() is left to the subclass.
 */
package app.databinding2;

import androidx.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.app.business.msgbox.MessageViewModel;
import com.garrovan.id.R;
import com.garrovan.widget.AvatarImageView;

public abstract class MsgBoxItemNoticeBinding extends ViewDataBinding {

    public final TextView titleView;
    public final TextView dateView;
    public final TextView subtitleView;
    public final AvatarImageView avatarView;
    protected MessageViewModel viewModel;

    public MsgBoxItemNoticeBinding(Object bindingComponent, View root, int localFieldCount
            , TextView dateView, TextView titleView, TextView subtitleView
            , AvatarImageView avatarView) {
        super(bindingComponent, root, localFieldCount);
        this.dateView = dateView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.avatarView = avatarView;
    }

    public static MsgBoxItemNoticeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // The cast requires the binding that inflateInternal creates for this layout to be a
        // subtype of this class.
        return (MsgBoxItemNoticeBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_msgbox_item_notice, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(MessageViewModel item);

    public MessageViewModel getViewModel() {
        return viewModel;
    }
}
