/*
 * Holds the views of the message box item card (title, subtitle, time, avatar and cover image) and
 * the MessageViewModel it shows. inflate builds the card_msgbox_item_main layout and returns its
 * binding. setItem is left to a subclass, and getItem reads back the stored item, which is null
 * until something assigns it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.app.business.msgbox.MessageViewModel;
import com.garrovan.id.R;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class MsgboxItemMainBinding extends ViewDataBinding {
    // variables
    protected MessageViewModel item;
    // views
    public final TextView titleText;
    public final TextView subtitleText;
    public final AvatarImageView avatarImage;
    public final RoundedRectangleImageView coverImage;
    public final TextView timeText;

    /**
     * Copies each view argument into the final field of the same name; parameter order differs
     * from field order.
     */
    public MsgboxItemMainBinding(Object bindingComponent, View root, int localFieldCount,
                                 TextView titleText, RoundedRectangleImageView coverImage, TextView subtitleText, TextView timeText, AvatarImageView avatarImage) {
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.coverImage = coverImage;
        this.subtitleText = subtitleText;
        this.timeText = timeText;
        this.avatarImage = avatarImage;
    }

    /**
     * Inflates card_msgbox_item_main with the default binding component and casts the binding that
     * inflateInternal creates to this type.
     */
    public static MsgboxItemMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (MsgboxItemMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_msgbox_item_main, root,
                attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setItem(MessageViewModel itemIn);

    public MessageViewModel getItem() {
        return item;
    }
}
