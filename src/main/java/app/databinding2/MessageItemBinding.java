/*
 * Binds one message-box row from a MessageViewModel with four LiveData sources: read state,
 * message, summary and the current MsgBoxItem, each registered in its own observable slot. A
 * change in a slot or a new view model sets a dirty bit through onFieldChange or setViewModel and
 * asks for a rebind. executeBindings later takes and clears the bits under the object lock,
 * recomputes only the values whose mask matches, and writes them to the views. Every method that
 * touches dirtyFlags does so inside a synchronized block. The invalidateAll call at the end of
 * construction forces the first full pass.
 */
package app.databinding2;

import com.bumptech.glide.load.Transformation;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.app.business.msgbox.MessageViewModel;
import app.util2.AppUtils;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.MsgBoxItem;
import com.garrovan.model.entity.User;
import com.garrovan.widget.AvatarImageView;

/**
 * Binds a MessageViewModel to a message row. The bits are 0x1 read state, 0x2 message, 0x4
 * summary, 0x8 item, 0x10 view model and 0x20 full rebind. Bits 0x40 to 0x8000 are set only
 * inside executeBindings.
 */
public class MessageItemBinding extends ReplyCardBinding {

    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Left null, so mapBindings finds every one of the eight views by its layout tag rather than
     * by id; that is why the constructor clears each view's tag afterwards.
     */
    public static final SparseIntArray VIEWS_WITH_IDS;

    static {
        VIEWS_WITH_IDS = null;
    }

    /**
     * Starts with every bit set (-1); the constructor's invalidateAll immediately replaces it with
     * the full-rebind bit 0x20 alone.
     */
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;
    public final View dividerView;
    /**
     * Created on the first binding that has a view model and then reused, with its model swapped
     * on each later bind, so no new listener is allocated per rebind.
     */
    public LongClickHandler longClickListener;


    public MessageItemBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the inflated tree once and returns an array of eight views, indexed by
        // the numbers used in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    // Views are looked up once and then handed to the superclass.
    private MessageItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot count 4 reserves the four LiveData registrations made in executeBindings; the casts
        // fix which array index each superclass view field receives.
        super(bindingComponent, root, 4,
                (TextView) bindings[5],
                (ImageView) bindings[1],
                (TextView) bindings[6],
                (TextView) bindings[7],
                (TextView) bindings[4],
                (AvatarImageView) bindings[2]);
        // Clearing the tags removes the markers mapBindings used to locate these views, so they
        // don't stay behind as ordinary view tags.
        this.titleView.setTag(null);
        this.contentView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dividerView = (View) bindings[3];
        this.dividerView.setTag(null);
        this.nameView.setTag(null);
        this.avatarView.setTag(null);
        this.timeView.setTag(null);
        this.unreadView.setTag(null);
        // Storing the binding under the dataBinding id lets DataBindingUtil.getBinding(root)
        // return this instance later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Taking a snapshot and zeroing the field under the lock means a change that arrives while
        // views are being written sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MessageViewModel viewModel = this.mViewModel;
        String senderName;
        int titleVisibility;
        int titleTextColor;
        int timeTextColor;
        Transformation<Bitmap> viewModelIconTransformation;
        String icon;
        LongClickHandler viewModelLongClick;
        int dividerVisibility;
        int nameTextColor;
        String messageText;
        String avatarUrl;
        String summaryText;
        String title;

        // 0x3f covers every input bit; when none is set, the final else branch only resets the
        // locals and no view is written below.
        if ((dirtyFlags & 0x3fL) != 0) {
            // Defaults to GONE and switches to VISIBLE only for an unread row.
            dividerVisibility = View.GONE;

            // 0x38 is item, view model or full rebind; any of them re-reads the item and the icon
            // transformation.
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData viewModelTitle;
                if (viewModel != null) {
                    viewModelIconTransformation = viewModel.getIconTransformation();
                    viewModelTitle = viewModel.getItem();
                } else {
                    viewModelIconTransformation = null;
                    viewModelTitle = null;
                }
                // Slot 3 observes the item LiveData. Its MsgBoxItem supplies content, icon, title
                // and sender.
                updateLiveDataRegistration(3, viewModelTitle);
                MsgBoxItem item;
                if (viewModelTitle != null) {
                    item = (MsgBoxItem) viewModelTitle.getValue();
                } else {
                    item = null;
                }
                String content;
                User sendUser;
                if (item != null) {
                    content = item.getContent();
                    icon = item.getIcon();
                    title = item.getTitle();
                    sendUser = item.getSend_user();
                } else {
                    sendUser = null;
                    content = null;
                    icon = null;
                    title = null;
                }
                // A null content hides the title even when the item has a title: an item with a
                // title and null content gives titleVisibility GONE.
                boolean hasContent = content != null;
                if ((dirtyFlags & 0x38L) != 0) {
                    dirtyFlags |= hasContent ? 0x200L : 0x100L;
                }
                // A missing sender leaves both the name and the avatar URL null, which clears
                // timeView's text and passes a null URL to unreadView.
                if (sendUser != null) {
                    avatarUrl = sendUser.getAvatar_url();
                    senderName = sendUser.getName();
                } else {
                    senderName = null;
                    avatarUrl = null;
                }
                titleVisibility = hasContent ? View.VISIBLE : View.GONE;
            } else {
                viewModelIconTransformation = null;
                senderName = null;
                titleVisibility = 0;
                icon = null;
                avatarUrl = null;
                title = null;
            }

            // 0x31 is read state, view model or full rebind.
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData<Boolean> viewModelReadState;
                if (viewModel != null) {
                    viewModelReadState = viewModel.getRead();
                } else {
                    viewModelReadState = null;
                }
                updateLiveDataRegistration(0, viewModelReadState);
                // safeUnbox turns a missing LiveData or a null value into false, so a row without
                // a read state is styled as unread: white text and a visible divider.
                boolean read = safeUnbox(viewModelReadState != null ? viewModelReadState.getValue() : null);
                if ((dirtyFlags & 0x31L) != 0) {
                    if (read) {
                        dirtyFlags |= 0x80L | 0x800L | 0x2000L | 0x8000L;
                    } else {
                        dirtyFlags |= 0x40L | 0x400L | 0x1000L | 0x4000L;
                    }
                }
                // Read rows use white_alpha50 for the time, name and title colors; unread rows use
                // plain white.
                timeTextColor = read ? getColorFromResource(this.timeView, R.color.white_alpha50)
                        : getColorFromResource(this.timeView, R.color.white);
                if (!read) {
                    dividerVisibility = View.VISIBLE;
                }
                if (read) {
                    nameTextColor = getColorFromResource(this.nameView, R.color.white_alpha50);
                } else {
                    nameTextColor = getColorFromResource(this.nameView, R.color.white);
                }
                titleTextColor = read ? getColorFromResource(this.titleView, R.color.white_alpha50)
                        : getColorFromResource(this.titleView, R.color.white);
            } else {
                nameTextColor = 0;
                titleTextColor = 0;
                timeTextColor = 0;
                dividerVisibility = 0;
            }

            // 0x32 is message, view model or full rebind; the text stays null when there is no
            // view model or no LiveData.
            if ((dirtyFlags & 0x32L) != 0) {
                LiveData<String> viewModelMessage;
                if (viewModel != null) {
                    viewModelMessage = viewModel.getMessage();
                } else {
                    viewModelMessage = null;
                }
                updateLiveDataRegistration(1, viewModelMessage);
                if (viewModelMessage != null) {
                    messageText = viewModelMessage.getValue();
                } else {
                    messageText = null;
                }
            } else {
                messageText = null;
            }

            // The listener is set up only for a non-null view model; otherwise null goes to
            // setOnLongClickListener, which clears any listener left from an earlier row.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                viewModelLongClick = longClickListener;
                if (viewModelLongClick == null) {
                    viewModelLongClick = new LongClickHandler();
                    longClickListener = viewModelLongClick;
                }
                // Reassigned on every such pass, so a recycled row forwards long clicks to its
                // current view model.
                viewModelLongClick.model = viewModel;
            } else {
                viewModelLongClick = null;
            }

            // 0x34 is summary, view model or full rebind.
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData<String> viewModelSummary;
                if (viewModel != null) {
                    viewModelSummary = viewModel.getSummary();
                } else {
                    viewModelSummary = null;
                }
                updateLiveDataRegistration(2, viewModelSummary);
                if (viewModelSummary != null) {
                    summaryText = viewModelSummary.getValue();
                } else {
                    summaryText = null;
                }
            } else {
                summaryText = null;
            }
        } else {
            title = null;
            avatarUrl = null;
            titleTextColor = 0;
            dividerVisibility = 0;
            senderName = null;
            titleVisibility = 0;
            nameTextColor = 0;
            timeTextColor = 0;
            summaryText = null;
            messageText = null;
            viewModelLongClick = null;
            icon = null;
            viewModelIconTransformation = null;
        }
        // View writes use the same masks as the reads above, so each view is touched only when one
        // of its inputs changed.
        if ((dirtyFlags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
            this.titleView.setVisibility(titleVisibility);
            ImageView view = this.contentView;
            // The white_alpha10 color is wrapped in a ColorDrawable and passed with the icon URL
            // and transformation to AppUtils.bindImageFromUrl; the remaining arguments are fixed
            // values.
            int placeholderColor = getColorFromResource(view, R.color.white_alpha10);
            AppUtils.bindImageFromUrl(view, icon, new ColorDrawable(placeholderColor), null, 0,
                    viewModelIconTransformation, false, null, null, 0.0F, 0.0F);
            // timeView receives the sender's name, and unreadView receives the sender's avatar
            // URL.
            TextViewBindingAdapter.setText(this.timeView, senderName);
            this.unreadView.setUrl(avatarUrl);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.titleView.setTextColor(titleTextColor);
            this.dividerView.setVisibility(dividerVisibility);
            this.nameView.setTextColor(nameTextColor);
            this.timeView.setTextColor(timeTextColor);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // nameView shows the summary text; its color comes from the read-state block.
            TextViewBindingAdapter.setText(this.nameView, summaryText);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // avatarView shows the message LiveData's text.
            TextViewBindingAdapter.setText(this.avatarView, messageText);
        }
        if ((dirtyFlags & 0x30L) != 0) {
            // The long-click listener depends only on the view model, hence the narrower 0x30 mask
            // of view model or full rebind.
            this.timeView.setOnLongClickListener(viewModelLongClick);
        }
    }

    @Override
    public void setViewModel(MessageViewModel viewModel) {
        // The field is written before the bit is set, so the rebind that follows reads the new
        // model.
        this.mViewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x10L;
        }
        // notifyPropertyChanged reports the viewModel variable change to observers of this
        // binding; requestRebind then schedules executeBindings instead of running it now.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including ones recorded between frames, means executeBindings still has
            // work to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: 0x20 alone matches every mask in executeBindings, so one bit is
            // enough to recompute everything.
            dirtyFlags = 0x20;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId
    ) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 read state, 1 message, 2
        // summary, 3 item.
        switch (localFieldId) {
            case 0:
                LiveData readState = (LiveData) object;
                return onChangeReadState(fieldId);
            case 1:
                LiveData message = (LiveData) object;
                return onChangeMessageField(fieldId);
            case 2:
                LiveData summary = (LiveData) object;
                return onChangeViewModelSelected(fieldId);
            case 3:
                LiveData titleData = (LiveData) object;
                return onChangeTitleField(fieldId);
            }
        return false;
    }
    public final boolean onChangeReadState(int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other id returns false, and the caller then
        // requests no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeMessageField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeTitleField(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other variable id returns false and leaves the view model unchanged.
        if (BR.viewModel == variableId) {
            setViewModel((MessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * A static nested class, so it holds no reference to the binding; it forwards long clicks to
     * model, which executeBindings sets before attaching the listener.
     */
    public static class LongClickHandler implements View.OnLongClickListener {
        public MessageViewModel model;

        @Override
        public boolean onLongClick(View view) {
            return this.model.onLongClick(view);
        }
    }

}
