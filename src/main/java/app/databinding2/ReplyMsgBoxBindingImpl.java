/*
 * Binds a message box notice row to a MessageViewModel: title, sender name and avatar, a subtitle
 * string, read-state colors and indicator, and a long-click hook. The read flag, subtitle and item
 * LiveData are registered in slots 0, 1 and 2. Their changes arrive through onFieldChange, set one
 * dirty bit each and request a rebind. executeBindings takes the accumulated bits and re-reads and
 * re-applies only the groups whose bits are set. setViewModel and invalidateAll set bits that
 * every group tests.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.MsgBoxItem;
import com.garrovan.model.entity.User;
import com.garrovan.widget.AvatarImageView;

import com.app.business.msgbox.MessageViewModel;

public class ReplyMsgBoxBindingImpl extends MsgBoxItemNoticeBinding {

    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds = null;

    public LongClickHandler longClickHandler;

    /**
     * Bits are 1 read, 2 subtitle, 4 item, 8 view model and 16 full invalidation. The masks below
     * are sums of these, for example 25 = 16 + 8 + 1. The initial -1 is replaced by 16 when the
     * constructor calls invalidateAll.
     */
    public long dirtyFlags = -1;

    public final ConstraintLayout rootLayout;
    public final View indicatorView;

    public ReplyMsgBoxBindingImpl(DataBindingComponent bindingComponent, View view) {
        // No id table is passed, so the six slots are filled only from views the layout marks for
        // binding.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, includes, viewsWithIds));
    }

    // the views are mapped once and handed on to the super constructor and the fields
    private ReplyMsgBoxBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 3, (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[3], (AvatarImageView) bindings[1]);

        // Clears the tag on each bound view once mapping is done.
        this.titleView.setTag(null);

        rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.indicatorView = (View) bindings[2];
        this.indicatorView.setTag(null);

        this.dateView.setTag(null);
        this.subtitleView.setTag(null);
        this.avatarView.setTag(null);

        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and resetting the bits under the lock means a change arriving during this
            // pass sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        MessageViewModel viewModel = this.viewModel;

        String title = null;
        int titleColor = 0;
        LongClickHandler handler = null;
        String subtitleString = null;
        String avatarUrl = null;
        String name = null;
        int nameColor = 0;
        int titleVisibility = 0;
        int indicatorVisibility = 0;

        // 31 covers all five bits, so no value is read unless something changed.
        if ((dirtyFlags & 31) != 0) {

            if ((dirtyFlags & 25) != 0) {

                    // Re-registering slot 0 on every pass moves the observer to the current
                    // model's LiveData. It drops the observer when the model or the LiveData is
                    // null.
                    LiveData<Boolean> read = viewModel != null ? viewModel.getRead() : null;

                    updateLiveDataRegistration(0, read);

                    // safeUnbox turns null into false. A missing model or unset read flag
                    // therefore gives the unread style: white colors and a visible indicator.
                    boolean isRead = ViewDataBinding.safeUnbox(read != null ? read.getValue() : null);
                if ((dirtyFlags & 25) != 0) {
                    if (isRead) {
                            dirtyFlags |= 64;
                            dirtyFlags |= 1024;
                            dirtyFlags |= 4096;
                    }
                    else {
                            dirtyFlags |= 32;
                            dirtyFlags |= 512;
                            dirtyFlags |= 2048;
                    }
                }
                nameColor = isRead ? ViewDataBinding.getColorFromResource(this.subtitleView, R.color.white_alpha50) : ViewDataBinding.getColorFromResource(this.subtitleView, R.color.white);
                indicatorVisibility = isRead ? View.GONE : View.VISIBLE;
                titleColor = isRead ? ViewDataBinding.getColorFromResource(this.titleView, R.color.white_alpha50) : ViewDataBinding.getColorFromResource(this.titleView, R.color.white);
            }

            if ((dirtyFlags & 26) != 0) {

                    LiveData<String> subtitle = viewModel != null ? viewModel.getSubtitle() : null;

                    updateLiveDataRegistration(1, subtitle);


                    if (subtitle != null) {
                        subtitleString = subtitle.getValue();
                    }
            }
            // Mask 24 is only the model and invalidation bits. With a null model, handler stays
            // null and the long-click listener is removed.
            if ((dirtyFlags & 24) != 0 && viewModel != null) {
                // the handler is created once and reused for later view models
                handler = this.longClickHandler;
                if (handler == null) {
                    handler = new LongClickHandler();
                    this.longClickHandler = handler;
                }
                handler.value = viewModel;
            }
            if ((dirtyFlags & 28) != 0) {

                    LiveData message = viewModel != null ? viewModel.getItem() : null;

                    updateLiveDataRegistration(2, message);

                    MsgBoxItem item = null;
                    if (message != null) {
                        item = (MsgBoxItem) message.getValue();
                    }
                String content = null;
                User sendUser = null;

                if (item != null) {
                    content = item.getContent();
                    title = item.getTitle();
                    sendUser = item.getSend_user();
                }
                // Title visibility follows whether the item has content, not whether it has a
                // title. Null content hides the title even when a title is present.
                boolean hasContent = content != null;
                if ((dirtyFlags & 28) != 0) {
                    if (hasContent) {
                            dirtyFlags |= 256;
                    }
                    else {
                            dirtyFlags |= 128;
                    }
                }
                // With no item or no sender, name and avatarUrl stay null, so the text and avatar
                // are set to null.
                if (sendUser != null) {
                    avatarUrl = sendUser.getAvatar_url();
                    name = sendUser.getName();
                }
                titleVisibility = hasContent ? View.VISIBLE : View.GONE;
            }
        }
        // Views are written only after every value is computed, and each write group uses the mask
        // that computed its values. A read-flag change alone (bits = 1) passes only the 25 test
        // and touches just the colors and the indicator.
        if ((dirtyFlags & 28) != 0) {

            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
            TextViewBindingAdapter.setText(this.subtitleView, name);
            this.avatarView.setUrl(avatarUrl);
        }
        if ((dirtyFlags & 25) != 0) {

            this.titleView.setTextColor(titleColor);
            this.indicatorView.setVisibility(indicatorVisibility);
            this.subtitleView.setTextColor(nameColor);
        }
        if ((dirtyFlags & 26) != 0) {

            TextViewBindingAdapter.setText(this.dateView, subtitleString);
        }
        if ((dirtyFlags & 24) != 0) {

            this.subtitleView.setOnLongClickListener(handler);
        }
    }

    /**
     * Forwards long clicks to the view model. executeBindings installs this handler only after
     * setting value to a non-null model.
     */
    public static class LongClickHandler implements View.OnLongClickListener {
        public MessageViewModel value;

        @Override
        public boolean onLongClick(View arg0) {
            return this.value.onLongClick(arg0);
        }
    }

    @Override
    public void setViewModel(MessageViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 8 is in every group mask, so a new model re-reads all three LiveData and rebinds
            // every view.
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls. A change in slot 2, for
        // example, sets bit 4 and reruns only the item group.
        switch (localFieldId) {
        case 0 :
            return onChangeRead(fieldId);
        case 1 :
            return onChangeSubtitle(fieldId);
        case 2 :
            return onChangeMessage(fieldId);
        }
        return false;
    }
    public final boolean onChangeMessage(int fieldId) {
        // Only field id 0 marks the binding dirty; any other id changes nothing and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRead(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces pending bits with 16, which every group mask includes.
                dirtyFlags = 0x10;
        }
        requestRebind();
    }
}
