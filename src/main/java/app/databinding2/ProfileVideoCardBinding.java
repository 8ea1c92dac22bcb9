/*
 * Binds a profile video card to an ArticleViewModel. It observes eight LiveData values from the
 * view model and uses them to set the avatar URL, nameText, the followersText text, icon, colour,
 * background and visibility, bioText, the alpha, and the cover image, plus a click handler on the
 * cover that opens the video reader. Each observed change or setViewModel call ORs a bit into
 * dirtyFlags and requests a rebind. executeBindings takes and clears those bits under the lock,
 * recomputes only the values whose masks match, and writes only those views. An included bottom
 * layout gets the same view model, lifecycle owner and invalidation, and is executed last.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import app.util2.AppUtils;
import app.article.detail.ArticleViewModel;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

public class ProfileVideoCardBinding extends ProfileHeaderBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray viewsWithIds;
    static {
        includes = new IncludedLayouts(8);
        // The root in slot 0 includes card_profile_pure_video_bottom, whose binding fills slot 6,
        // and video_flag takes slot 7. The header views in slots 1 to 5 are found through their
        // binding tags, which the constructor then clears.
        includes.setIncludes(0, new String[] {"card_profile_pure_video_bottom"}, new int[] {6}, new int[] {R.layout.card_profile_pure_video_bottom});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.video_flag, 7);
    }
    // views
    public final ConstraintLayout container;
    // variables
    public ClickHandler clickHandler;

    public ProfileVideoCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private ProfileVideoCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Nine local field slots, 0 to 8, back the LiveData registrations made in executeBindings.
        // The view casts follow the superclass parameter order.
        super(bindingComponent, root, 9
        , (AvatarImageView) bindings[1]
        , (UserStatsBinding) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
        , (RoundedRectangleImageView) bindings[5]
        , (ImageView) bindings[7]
        );
        this.avatar.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);
        this.nameText.setTag(null);
        this.followersText.setTag(null);
        this.bioText.setTag(null);
        this.backgroundImage.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    // bits 0x1..0x100 mark changed observed fields, 0x200 a new view model, 0x400 a full rebind
    public long dirtyFlags = 0xffffffffffffffffL;
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is needed, because every mask executeBindings tests
                // includes 0x400. All values are therefore recomputed and all views rewritten.
                dirtyFlags = 0x400L;
        }
        // The included binding is invalidated as well, because it is executed at the end of this
        // binding's pass.
        includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here.
        if (includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only BR.viewModel is accepted; any other id returns false without storing anything.
            if (BR.viewModel == variableId) {
                // A value that is not an ArticleViewModel throws ClassCastException here.
                setViewModel((ArticleViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(ArticleViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x200 is in every mask executeBindings checks, so a new view model reruns every
            // step, including re-registering each LiveData from the new model.
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the included layout's LiveData observers follow the same lifecycle.
        includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is article data, 2 the
        // avatar URL, 3 the state text, 4 the unavailable flag, 5 the title, 6 the like-count
        // text, 7 the alpha and 8 the cover URL. Each handler sets bit 1 << localFieldId. For
        // example, slot 5 sets 0x20, which matches only the 0x620 step that writes nameText.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(fieldId);
            case 1 :
                return onChangeIncludedBinding(fieldId);
            case 2 :
                return onChangeLiveTitle(fieldId);
            case 3 :
                return onChangeLiveSubtitle(fieldId);
            case 4 :
                return onChangeLiveIsLiked(fieldId);
            case 5 :
                return onChangeLiveCover(fieldId);
            case 6 :
                return onChangeLiveAuthor(fieldId);
            case 7 :
                return onChangeLiveAlpha(fieldId);
            case 8 :
                return onChangeLiveDuration(fieldId);
        }
        // Unknown slots report no change.
        return false;
    }
    public final boolean onChangeViewModel(int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other id returns false and leaves the flags
        // unchanged. The handlers below follow the same pattern.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLiveAlpha(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLiveSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLiveIsLiked(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLiveTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLiveDuration(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLiveAuthor(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeLiveCover(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeIncludedBinding(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock. A change that arrives while views are
            // being written therefore sets a fresh bit and causes another pass instead of being
            // lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ArticleViewModel viewModel = this.viewModel;
        String viewModelCover = null;
        Drawable privateIcon;
        ClickHandler viewModelClickHandler;
        String viewModelAuthor;
        String viewModelLive;
        String viewModelTitle;
        String viewModelSubtitle;
        float viewModelAlpha;
        Drawable statusBackground;
        int statusTextColor;
        int statusVisibility;

        // 0x7fd is every bit through 0x400 except 0x2. A pass caused only by 0x2 skips all value
        // work and just executes the included binding.
        if ((dirtyFlags & 0x7fdL) != 0) {
            // Example: a changed article LiveData sets 0x1, so articleDirty is 0x1 and the article
            // is re-read. A title change alone (0x20) gives 0, and this block is skipped.
            long articleDirty = dirtyFlags & 0x601L;
            if (articleDirty != 0) {
                LiveData viewModelArticle = null;
                if (viewModel != null) {
                    viewModelArticle = viewModel.getArticleData();
                }
                // Registering slot 0 with the current LiveData, or null, moves the observer off
                // any earlier view model's LiveData. Slots 2 to 8 below work the same way.
                updateLiveDataRegistration(0, viewModelArticle);

                Article article = null;
                if (viewModelArticle != null) {
                    article = (Article) viewModelArticle.getValue();
                }

                // With no view model, LiveData or article, both flags stay false. That selects no
                // start icon and the white colour and background.
                boolean articlePrivate = false;
                boolean articleAuditFailure = false;
                if (article != null) {
                    articlePrivate = article.isPrivate();
                    articleAuditFailure = article.isAuditFailure();
                }
                if (articleDirty != 0) {
                    dirtyFlags |= articlePrivate ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    if (articleAuditFailure) {
                        dirtyFlags |= 0x1000L | 0x10000L;
                    }
                    else {
                        dirtyFlags |= 0x800L | 0x8000L;
                    }
                }

                // The resources are resolved against followersText's context. The icon is null
                // unless the article is private.
                privateIcon = articlePrivate ? getDrawableFromResource(followersText, R.drawable.ic_private) : null;
                statusTextColor = getColorFromResource(followersText, articleAuditFailure ? R.color.red_deep : R.color.white);
                statusBackground = getDrawableFromResource(followersText, articleAuditFailure ? R.drawable.shape_red1_alpha10_r6 : R.drawable.shape_white_alpha10_r6);
            }
            else {
                statusBackground = null;
                privateIcon = null;
                statusTextColor = 0;
            }
            // The handler is only set up when the view model itself changed or on a full rebind,
            // and only if a view model exists. Otherwise null goes to the click setup below.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
                viewModelClickHandler = clickHandler;
                if (viewModelClickHandler == null) {
                    viewModelClickHandler = new ClickHandler();
                    clickHandler = viewModelClickHandler;
                }
                viewModelClickHandler.viewModel = viewModel;
            }
            else {
                viewModelClickHandler = null;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                LiveData<String> viewModelLiveAuthor = null;
                if (viewModel != null) {
                    viewModelLiveAuthor = viewModel.getAvatarUrl();
                }
                updateLiveDataRegistration(2, viewModelLiveAuthor);

                if (viewModelLiveAuthor != null) {
                    viewModelAuthor = viewModelLiveAuthor.getValue();
                }
                else {
                    viewModelAuthor = null;
                }
            }
            else {
                viewModelAuthor = null;
            }
            if ((dirtyFlags & 0x608L) != 0) {
                LiveData<String> viewModelLiveValue = null;
                if (viewModel != null) {
                    viewModelLiveValue = viewModel.getStateText();
                }
                updateLiveDataRegistration(3, viewModelLiveValue);

                if (viewModelLiveValue != null) {
                    viewModelLive = viewModelLiveValue.getValue();
                }
                else {
                    viewModelLive = null;
                }
            }
            else {
                viewModelLive = null;
            }
            long isLikedDirty = dirtyFlags & 0x610L;
            if (isLikedDirty != 0) {
                LiveData<Boolean> viewModelLiveIsLiked = null;
                if (viewModel != null) {
                    viewModelLiveIsLiked = viewModel.getUnavailable();
                }
                updateLiveDataRegistration(4, viewModelLiveIsLiked);

                // safeUnbox turns a missing LiveData or a null value into false, which makes
                // followersText GONE.
                boolean isLiked = safeUnbox(viewModelLiveIsLiked != null ? viewModelLiveIsLiked.getValue() : null);
                if (isLikedDirty != 0) {
                    dirtyFlags |= isLiked ? 0x4000L : 0x2000L;
                }

                statusVisibility = isLiked ? View.VISIBLE : View.GONE;
            }
            else {
                // 0 equals View.VISIBLE, but this value is only written when 0x610 matches, which
                // this branch has ruled out.
                statusVisibility = 0;
            }
            if ((dirtyFlags & 0x620L) != 0) {
                LiveData<String> viewModelLiveTitle = null;
                if (viewModel != null) {
                    viewModelLiveTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(5, viewModelLiveTitle);

                if (viewModelLiveTitle != null) {
                    viewModelTitle = viewModelLiveTitle.getValue();
                }
                else {
                    viewModelTitle = null;
                }
            }
            else {
                viewModelTitle = null;
            }
            if ((dirtyFlags & 0x640L) != 0) {
                LiveData<String> viewModelLiveSubtitle = null;
                if (viewModel != null) {
                    viewModelLiveSubtitle = viewModel.getLikeCountText();
                }
                updateLiveDataRegistration(6, viewModelLiveSubtitle);

                if (viewModelLiveSubtitle != null) {
                    viewModelSubtitle = viewModelLiveSubtitle.getValue();
                }
                else {
                    viewModelSubtitle = null;
                }
            }
            else {
                viewModelSubtitle = null;
            }
            if ((dirtyFlags & 0x680L) != 0) {
                LiveData<Float> viewModelLiveAlpha = null;
                if (viewModel != null) {
                    viewModelLiveAlpha = viewModel.getAlpha();
                }
                updateLiveDataRegistration(7, viewModelLiveAlpha);

                // A null alpha becomes 0.0F through safeUnbox, which makes bioText and the cover
                // fully transparent.
                viewModelAlpha = safeUnbox(viewModelLiveAlpha != null ? viewModelLiveAlpha.getValue() : null);
            }
            else {
                viewModelAlpha = 0.0F;
            }
            // viewModelCover keeps its null initial value when this step is skipped, and it is
            // only read when 0x700 matches.
            if ((dirtyFlags & 0x700L) != 0) {
                LiveData<String> viewModelLiveCover = null;
                if (viewModel != null) {
                    viewModelLiveCover = viewModel.getCoverUrl();
                }
                updateLiveDataRegistration(8, viewModelLiveCover);

                if (viewModelLiveCover != null) {
                    viewModelCover = viewModelLiveCover.getValue();
                }
            }
        }
        else {
            // These defaults never reach the views, because each write below tests a mask that
            // this branch has already ruled out.
            privateIcon = null;
            viewModelClickHandler = null;
            viewModelAuthor = null;
            statusBackground = null;
            viewModelLive = null;
            viewModelTitle = null;
            viewModelSubtitle = null;
            viewModelCover = null;
            statusVisibility = 0;
            statusTextColor = 0;
            viewModelAlpha = 0.0F;
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.avatar.setUrl(viewModelAuthor);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // On a new view model or a full rebind, the included layout gets the same view model.
            // The cover's click listener is replaced with the current handler, or null when there
            // is no view model.
            this.includedBinding.setViewModel(viewModel);
            AppUtils.setDebouncedClickListener(this.backgroundImage, viewModelClickHandler);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, viewModelTitle);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            this.followersText.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            TextViewBindingAdapter.setText(this.followersText, viewModelLive);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // Icon, colour and background all derive from the article's flags, so they are written
            // together on 0x601.
            TextViewBindingAdapter.setDrawableStart(this.followersText, privateIcon);
            this.followersText.setTextColor(statusTextColor);
            this.followersText.setBackground(statusBackground);
        }
        // View.setAlpha exists from API 11, hence the SDK check.
        if ((dirtyFlags & 0x680L) != 0 && getBuildSdkInt() >= 11) {
            this.bioText.setAlpha(viewModelAlpha);
            this.backgroundImage.setAlpha(viewModelAlpha);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            TextViewBindingAdapter.setText(this.bioText, viewModelSubtitle);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // The cover is loaded at the size given by the card cover dimension resources; the
            // other arguments are constants.
            AppUtils.bindImageFromUrl(this.backgroundImage, viewModelCover, null, null, 0, null, false, null, null,
                    this.backgroundImage.getResources().getDimension(R.dimen.profile_video_card_cover_width),
                    this.backgroundImage.getResources().getDimension(R.dimen.profile_video_card_cover_height));
        }
        // Runs last so the included binding applies the view model it was just given.
        executeBindingsOn(includedBinding);
    }

    /**
     * Forwards clicks to openVideoReader on the current view model. executeBindings sets viewModel
     * before attaching the handler.
     */
    public static class ClickHandler implements View.OnClickListener {
        public ArticleViewModel viewModel;
        @Override
        public void onClick(View arg0) { this.viewModel.openVideoReader(arg0); }
    }
}
