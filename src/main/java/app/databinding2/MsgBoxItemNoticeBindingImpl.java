/*
 * Binds a message box row to a MessageViewModel held in the item field. setItem() or a change from
 * one of three observed LiveData values (read flag, subtitle, item) sets a dirty bit and requests
 * a rebind; executeBindings() takes and clears the bits under the lock, re-reads only the LiveData
 * whose masks hit, re-registers them in their slots, and then updates the title, cover, sender
 * name, avatar, colors, badge, subtitle and long-click listener. Each view update uses the same
 * mask as the block that computed its values, so skipped blocks' defaults are never written.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.app.business.msgbox.MessageViewModel;
import app.util2.AppUtils;
import com.garrovan.id.R;
import com.garrovan.model.entity.MsgBoxItem;
import com.garrovan.model.entity.User;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

/**
 * Binds one message box row to a MessageViewModel. Dirty bits: 0x1 flag LiveData, 0x2 subtitle
 * LiveData, 0x4 item LiveData, 0x8 the view model itself, 0x10 a full rebind requested by invalidateAll().
 */
public class MsgBoxItemNoticeBindingImpl extends MsgboxItemMainBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    /**
     * Created on first need in executeBindings() and then reused across passes, with only its view
     * model reference updated.
     */
    public MsgBoxLongClickListener longClickListener;
    /**
     * Starts with every bit set; the constructor's invalidateAll() replaces it with 0x10 before
     * any pass.
     */
    public long mDirtyFlags = -1L;
    public final ConstraintLayout rootLayout;
    public final View badgeView;

    public MsgBoxItemNoticeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The 7-entry array has the root layout in slot 0 and the badge view in slot 3; the other
        // slots go to the base constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped from the layout once, so the super constructor can take them
    private MsgBoxItemNoticeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 matches the three observed slots 0, 1 and 2 that executeBindings() registers and a(int, Object,
        // int) handles.
        super(bindingComponent, root, 3
                , (TextView) bindings[5]
                , (RoundedRectangleImageView) bindings[1]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (AvatarImageView) bindings[2]
        );
        // Base-class views and the mapped root and badge have their tags cleared once the binding
        // holds them.
        this.titleText.setTag(null);
        this.coverImage.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.badgeView = (View) bindings[3];
        this.badgeView.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.avatarImage.setTag(null);
        // Stores this binding on the root under the dataBinding tag so
        // DataBindingUtil.getBinding(root) can find it.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x10 alone. Every mask in executeBindings() includes 0x10, so the next pass
     * re-reads and re-applies everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // 8 is the id of the bound view model variable
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setItem((MessageViewModel) variable);
        }
        else {
            // Other variable ids return false, telling the caller this layout does not bind them.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The item and its 0x8 bit are recorded before requestRebind() is called, so a pass started from there
     * sees both.
     */
    @Override
    public void setItem(MessageViewModel item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Announces property 8 to this binding's own observers before the rebind is queued.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the library when a LiveData registered in a slot changes; slot 0 is the read
        // flag, 1 the subtitle, 2 the item. A true result makes the library schedule a rebind.
        switch (localFieldId) {
            case 0 : {
                LiveData flagData = (LiveData) object;
                return onChangeFlagData(fieldId);
            }
            case 1 : {
                LiveData subtitleData = (LiveData) object;
                return onChangeSubtitleData(fieldId);
            }
            case 2 : {
                LiveData itemData = (LiveData) object;
                return onChangeItemData(fieldId);
            }
        }
        return false;
    }
    /**
     * LiveData changes arrive with field id 0, so this case is the one that sets the flag bit 0x1
     * and triggers a pass.
     */
    public final boolean onChangeFlagData(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks 0x2, picked up only by the subtitle masks 0x1a.
     */
    public final boolean onChangeSubtitleData(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * Marks 0x4; the 0x1c block then re-reads the whole MsgBoxItem, so title, cover, sender name
     * and avatar refresh together.
     */
    public final boolean onChangeItemData(int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Reading and zeroing under the lock means a change marked during this pass sets a
            // fresh bit and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MessageViewModel viewModel = this.item;
        MsgBoxLongClickListener viewModelOnItemLongClick;
        String subtitle;
        String itemSendUserAvatarUrl;
        String itemSendUserName;
        int nameColor;
        int badgeVisibility;
        String itemTitle;
        String itemIcon;
        int titleColor;
        int titleVisibility;

        // 0x1f covers the five tracked bits; each inner mask includes 0x18, so a new view model or
        // a full rebind re-reads everything.
        if ((dirtyFlags & 0x1fL) != 0) {
            long flagDirty = dirtyFlags & 0x19L;
            if (flagDirty != 0) {
                LiveData<Boolean> flagData;
                if (viewModel != null) {
                    flagData = viewModel.getRead();
                } else {
                    flagData = null;
                }
                // Slot 0 now watches this view model's read flag; passing null clears the slot.
                updateLiveDataRegistration(0, flagData);
                // safeUnbox turns a null or unset value into false, so an unknown read state shows
                // the normal white colors and the badge.
                boolean viewModelFlagData = ViewDataBinding.safeUnbox(flagData != null ? flagData.getValue() : null);
                if (flagDirty != 0) {
                    if (viewModelFlagData) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x800L;
                    }
                }
                // a flagged item is shown dimmed and without the badge
                nameColor = viewModelFlagData ? ViewDataBinding.getColorFromResource(this.timeText, R.color.white_alpha50) : ViewDataBinding.getColorFromResource(this.timeText, R.color.white);
                badgeVisibility = viewModelFlagData ? View.GONE : View.VISIBLE;
                titleColor = viewModelFlagData ? ViewDataBinding.getColorFromResource(this.titleText, R.color.white_alpha50) : ViewDataBinding.getColorFromResource(this.titleText, R.color.white);
            } else {
                titleColor = 0;
                nameColor = 0;
                badgeVisibility = 0;
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                LiveData<String> subtitleData;
                if (viewModel != null) {
                    subtitleData = viewModel.getSubtitle();
                } else {
                    subtitleData = null;
                }
                updateLiveDataRegistration(1, subtitleData);
                subtitle = (subtitleData != null) ? subtitleData.getValue() : null;
            } else {
                subtitle = null;
            }
            // The listener depends only on which view model is bound, so only 0x18 refreshes it;
            // without a view model the long-click listener is set to null.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                viewModelOnItemLongClick = longClickListener;
                if (viewModelOnItemLongClick == null) {
                    viewModelOnItemLongClick = new MsgBoxLongClickListener();
                    longClickListener = viewModelOnItemLongClick;
                }
                viewModelOnItemLongClick.value = viewModel;
            } else {
                viewModelOnItemLongClick = null;
            }
            long itemDirty = dirtyFlags & 0x1cL;
            if (itemDirty != 0) {
                LiveData itemData;
                if (viewModel != null) {
                    itemData = viewModel.getItem();
                } else {
                    itemData = null;
                }
                updateLiveDataRegistration(2, itemData);
                MsgBoxItem msgBoxItem;
                // The LiveData is raw, so its value is cast to MsgBoxItem.
                if (itemData != null) {
                    msgBoxItem = (MsgBoxItem) itemData.getValue();
                } else {
                    msgBoxItem = null;
                }
                String itemContent;
                User itemSendUser;
                // Without a MsgBoxItem all four values are null; the title then gets null text
                // and, since content is null, GONE visibility.
                if (msgBoxItem != null) {
                    itemContent = msgBoxItem.getContent();
                    itemIcon = msgBoxItem.getIcon();
                    itemTitle = msgBoxItem.getTitle();
                    itemSendUser = msgBoxItem.getSend_user();
                } else {
                    itemSendUser = null;
                    itemContent = null;
                    itemIcon = null;
                    itemTitle = null;
                }
                boolean hasContent = itemContent != null;
                if (itemDirty != 0) {
                    if (hasContent) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if (itemSendUser != null) {
                    itemSendUserAvatarUrl = itemSendUser.getAvatar_url();
                    itemSendUserName = itemSendUser.getName();
                } else {
                    itemSendUserName = null;
                    itemSendUserAvatarUrl = null;
                }
                // the title is only shown when the item has content
                titleVisibility = hasContent ? View.VISIBLE : View.GONE;
            } else {
                itemTitle = null;
                titleVisibility = 0;
                itemSendUserName = null;
                itemSendUserAvatarUrl = null;
                itemIcon = null;
            }
        } else {
            itemTitle = null;
            titleVisibility = 0;
            itemSendUserName = null;
            itemSendUserAvatarUrl = null;
            titleColor = 0;
            badgeVisibility = 0;
            nameColor = 0;
            itemIcon = null;
            subtitle = null;
            viewModelOnItemLongClick = null;
        }

        // Example: the item LiveData posts a new value, so dirtyFlags is 0x4; only this 0x1c block
        // of updates matches, while 0x19, 0x1a and 0x18 all give zero and the colors, subtitle and
        // listener keep their values.
        if ((dirtyFlags & 0x1cL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, itemTitle);
            this.titleText.setVisibility(titleVisibility);
            ImageView cover = this.coverImage;
            // The cover's icon URL goes to AppUtils.bindImageFromUrl with the msg_icon_size
            // dimension passed in both of the last two arguments.
            AppUtils.bindImageFromUrl(cover, itemIcon, null, null, 0, null, false, null, null, cover.getResources().getDimension(R.dimen.msg_icon_size), this.coverImage.getResources().getDimension(R.dimen.msg_icon_size));
            TextViewBindingAdapter.setText(this.timeText, itemSendUserName);
            this.avatarImage.setUrl(itemSendUserAvatarUrl);
        }
        // These three follow mask 0x19: the read flag bit, a new view model or a full rebind.
        if ((dirtyFlags & 0x19L) != 0) {
            this.titleText.setTextColor(titleColor);
            this.badgeView.setVisibility(badgeVisibility);
            this.timeText.setTextColor(nameColor);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.subtitleText, subtitle);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // The long-click listener goes on timeText, the view that shows the sender name.
            this.timeText.setOnLongClickListener(viewModelOnItemLongClick);
        }
    }

    /**
     * Forwards a long click to the current view model; executeBindings() sets value before
     * attaching this listener, and the view model's onLongClick result is returned as whether the
     * click was consumed.
     */
    public static class MsgBoxLongClickListener implements View.OnLongClickListener {
        public MessageViewModel value;

        @Override
        public boolean onLongClick(View arg0) {
            return this.value.onLongClick(arg0);
        }
    }
}
