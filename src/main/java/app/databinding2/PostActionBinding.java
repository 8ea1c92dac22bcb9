/*
 * Binds an article's action row: three text views show a comment count, a like count with a liked
 * or unliked icon, and a publish time, each read from LiveData on an ArticleViewModel.
 * setViewModel and the four onChange handlers set bits in mDirtyFlags. executeBindings takes a
 * snapshot of those bits and clears them, re-registers observers on the LiveData the bits cover,
 * then updates only the views whose bits were set. Two reusable click listeners forward taps on
 * the first two text views to the view model, and they are built only when a view model is
 * present.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.article.detail.ArticleViewModel;
import app.util2.AppUtils;
import com.garrovan.id.BR;
import com.garrovan.id.R;

public class PostActionBinding extends UserStatsBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    /**
     * Created lazily and reused across rebinds; each rebind only changes the view model they
     * forward to.
     */
    public ShareClickListener shareListener;
    public LikeClickListener likeListener;
    // Bits 0-3 mark the observed LiveData fields, bit 4 the view model, bit 5 a full rebind
    public long mDirtyFlags;
    public final ConstraintLayout rootLayout;

    static {
        sViewsWithIds = null;
        sIncludes = null;
    }

    public PostActionBinding(DataBindingComponent dataBindingComponent, View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PostActionBinding(DataBindingComponent dataBindingComponent, View root, Object[] bindings) {
        // The localFieldCount of 4 gives ViewDataBinding four observer slots, matching ids 0 to 3
        // used with updateLiveDataRegistration and in onFieldChange.
        super(dataBindingComponent, root, 4,

                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[3]);
        // All bits are set until invalidateAll() below narrows them to the full-rebind bit 0x20.
        this.mDirtyFlags = -1L;

        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tertiaryText.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and zeroed under the lock, so a change flagged during this pass
            // lands in a new set and causes another rebind instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ArticleViewModel viewModel = this.viewModel;
        String likeCount = null;
        Drawable likeIcon = null;
        String commentCount = null;
        ShareClickListener shareClickListener = null;
        String publishTime = null;
        LikeClickListener likeClickListener = null;

        // 0x3F covers bits 0-5. Each block below tests its own LiveData bit together with 0x30,
        // the view-model and full-rebind bits, so a new view model or invalidateAll refreshes
        // everything. Example: after onChangeLiked sets 0x4, only the 0x34 test passes, so only
        // the liked value and icon are recomputed.
        if ((dirtyFlags & 0x3FL) != 0L) {
            if ((dirtyFlags & 0x31L) != 0L) {
                // Registering in slot 0 replaces whatever was observed there before, so later
                // changes to this LiveData arrive through onFieldChange case 0.
                LiveData<String> likeCountText = viewModel != null ? viewModel.getLikeCountText() : null;
                updateLiveDataRegistration(0, likeCountText);

                if (likeCountText != null) {
                    likeCount = likeCountText.getValue();
                }
            }
            // With no view model, both listener locals stay null, and the attach step further down
            // passes null listeners to the two text views.
            if ((dirtyFlags & 0x30L) != 0L && viewModel != null) {
                if (this.shareListener == null) {
                    this.shareListener = new ShareClickListener();
                }
                this.shareListener.viewModel = viewModel;
                shareClickListener = this.shareListener;

                if (this.likeListener == null) {
                    this.likeListener = new LikeClickListener();
                }
                this.likeListener.viewModel = viewModel;
                likeClickListener = this.likeListener;
            }

            if ((dirtyFlags & 0x32L) != 0L) {
                LiveData<String> commentCountText = viewModel != null ? viewModel.getCommentCountText() : null;
                this.updateLiveDataRegistration(1, commentCountText);
                if (commentCountText != null) {
                    commentCount = commentCountText.getValue();
                }
            }
            long likedFlags = dirtyFlags & 0x34L;
            if (likedFlags != 0L) {
                LiveData<Boolean> likedData = viewModel != null ? viewModel.getLiked() : null;
                updateLiveDataRegistration(2, likedData);
                // safeUnbox turns a null Boolean into false, so when there is no liked value the
                // unliked icon is shown.
                boolean liked = ViewDataBinding.safeUnbox(likedData != null ? likedData.getValue() : null);
                if (likedFlags != 0L) {
                    if (liked) {
                        dirtyFlags |= 128L;
                    } else {
                        dirtyFlags |= 64L;
                    }
                }

                if (liked) {
                    likeIcon = ViewDataBinding.getDrawableFromResource(this.secondaryText, R.drawable.ic_liked_post);
                } else {
                    likeIcon = ViewDataBinding.getDrawableFromResource(this.secondaryText, R.drawable.ic_like_post);
                }
            }

            if ((dirtyFlags & 0x38L) != 0L) {
                LiveData<String> publishTimeData = null;

                if (viewModel != null) {
                    publishTimeData = viewModel.getPublishTime();
                }
                this.updateLiveDataRegistration(3, publishTimeData);
                if (publishTimeData != null) {
                    publishTime = publishTimeData.getValue();
                }
            }
        }

        // View updates use the same masks as the reads above, so a view is only touched when its
        // value was recomputed; primaryText shows the comment count.
        if ((dirtyFlags & 0x32L) != 0L) {
            TextViewBindingAdapter.setText(this.primaryText, commentCount);
        }
        // A tap on primaryText goes to ShareClickListener, which calls onCommentClick; a tap on
        // secondaryText goes to LikeClickListener, which calls onLikeClick.
        if ((dirtyFlags & 0x30L) != 0L) {
            AppUtils.setDebouncedClickListener(this.primaryText, shareClickListener);
            AppUtils.setDebouncedClickListener(this.secondaryText, likeClickListener);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            TextViewBindingAdapter.setDrawableStart(this.secondaryText, likeIcon);
        }
        if ((dirtyFlags & 0x31L) != 0L) {
            TextViewBindingAdapter.setText(this.secondaryText, likeCount);
        }
        if ((dirtyFlags & 0x38L) != 0L) {
            TextViewBindingAdapter.setText(this.tertiaryText, publishTime);
        }
    }

    @Override
    public void setViewModel(ArticleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x10 marks a new view model; notifyPropertyChanged then reports the viewModel
            // property change to anything observing this binding.
            this.mDirtyFlags |= 0x10L;

        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Handles changes from observer slot 1, the comment-count LiveData, by setting bit 0x2; only
     * fieldId 0, which LiveData changes report, is accepted.
     */
    public final boolean onChangeSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;

            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        // Only the viewModel variable is applied; false for any other id tells the caller the
        // variable was not used.
        if (BR.viewModel == variableId) {
            this.setViewModel((ArticleViewModel) variable);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes each observer slot to the handler that sets its bit: 0 like count, 1 comment
        // count, 2 liked, 3 publish time.
        switch (localFieldId) {
            case 0:
                return this.onChangeTitle(fieldId);
            case 1:
                return this.onChangeSubtitle(fieldId);
            case 2:
                return this.onChangeLiked(fieldId);
            case 3:
                return this.onChangeCount(fieldId);
        }
        return false;
    }

    /**
     * Slot 2 is the liked LiveData; bit 0x4 reruns only the liked read and icon update.
     */
    public final boolean onChangeLiked(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;

            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 0 is the like-count LiveData; bit 0x1 reruns only the like-count read and
     * secondaryText's text.
     */
    public final boolean onChangeTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;

            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Slot 3 is the publish-time LiveData, and bit 0x8 refreshes tertiaryText.
     */
    public final boolean onChangeCount(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;

            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x20 is the full-rebind bit and appears in every mask executeBindings tests, so the
            // next pass rereads all four LiveData and rewires both listeners.
            this.mDirtyFlags = 32L;
        }

        requestRebind();
    }

    /**
     * viewModel is assigned in executeBindings() before the listener is attached. The listener is attached only
     * when the view model is non-null.
     */
    public static class ShareClickListener implements View.OnClickListener {
        public ArticleViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onCommentClick(view);
        }
    }

    /**
     * Same rule as ShareClickListener: the view model is set in executeBindings() before attachment.
     */
    public static class LikeClickListener implements View.OnClickListener {
        public ArticleViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onLikeClick(view);
        }
    }
}
