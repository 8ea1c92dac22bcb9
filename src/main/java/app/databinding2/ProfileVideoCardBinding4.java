/*
 * Binds a profile video card: avatar, name, status text, count, cover image and an included bottom
 * layout, all fed from LiveData that a ProductViewModel2 exposes. Each LiveData is a numbered
 * local field, and a change to it sets its own bit in dirtyFlags; setModel sets 0x200 and
 * invalidateAll sets 0x400. executeBindings snapshots and clears the flags under the lock, reads
 * only the LiveData whose masks are hit and writes only the views those masks cover. It then runs
 * the included binding. A cached ClickHandler forwards cover taps to the current model.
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
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.article.detail.ProductViewModel2;
import app.util2.AppUtils;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundedRectangleImageView;

public class ProfileVideoCardBinding4 extends ProfileHeaderBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;

    static {
        // Nine slots, matching the mapBindings size. The root in slot 0 includes
        // card_profile_pure_video_bottom, which lands in slot 6 and is cast to UserStatsBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"card_profile_pure_video_bottom"},
                new int[]{6}, new int[]{R.layout.card_profile_pure_video_bottom});
        sViewsWithIds = new SparseIntArray();
        // Slots 7 and 8 hold views found by id; slots 1 to 5 are found by their binding tags.
        sViewsWithIds.put(R.id.video_flag, 7);
        sViewsWithIds.put(R.id.recyclerview, 8);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Created on the first pass that has a model and reused afterwards; each such pass writes the
     * current model into it.
     */
    public ClickHandler clickHandler;
    /**
     * Bit map: 0x1 article, 0x2 state text, 0x4 unavailable, 0x8 user name, 0x10 like count, 0x20
     * cover URL, 0x40 included binding, 0x80 avatar URL, 0x100 alpha, 0x200 model replaced, 0x400
     * invalidateAll. Starts at -1 so the binding is pending before its first pass.
     */
    public long dirtyFlags = -1;

    public ProfileVideoCardBinding4(DataBindingComponent bindingComponent, View view) {
        // Nine slots: root 0, tagged views 1 to 5, included binding 6, id views 7 and 8.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    // the mapped views have to be known before the super constructor runs
    private ProfileVideoCardBinding4(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Declares nine local observable fields, ids 0 to 8, the same numbers used by
        // onFieldChange and by the updateLiveDataRegistration calls.
        super(bindingComponent, view, 9,
                (AvatarImageView) bindings[1],
                (UserStatsBinding) bindings[6],
                (TextView) bindings[2],
                (TextView) bindings[3],
                (RecyclerView) bindings[8],
                (TextView) bindings[4],
                (RoundedRectangleImageView) bindings[5],
                (ImageView) bindings[7]);
        // Clears the tags that mapBindings matched, which frees the views' own tags.
        avatarView.setTag(null);
        rootLayout = (ConstraintLayout) bindings[0];
        rootLayout.setTag(null);
        nameText.setTag(null);
        bioText.setTag(null);
        countText.setTag(null);
        coverImage.setTag(null);
        // Lets the library's lookup from the root view find this binding.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and then zeroing under the lock means a change that arrives during this pass
            // sets a fresh bit and triggers another pass, so it is not lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ProductViewModel2 viewModel = this.viewModel;
        Drawable rootDrawableRDrawableShape;
        int statusTextColor;
        ClickHandler viewModelOnCardClick;
        String titleText;
        String nameValue;
        String statsValue;
        String avatarUrl;
        float alphaValue;
        String coverUrl;
        Drawable rootDrawablePrivateToDrawable;
        int titleVisibility;

        // 0x7bf is every bit except 0x40. A change only in the included binding therefore skips
        // all reads here; that binding runs at the end anyway.
        if ((dirtyFlags & 0x7bfL) != 0) {
            // Each mask below is 0x600 plus one field bit, so a value is reread when its own
            // LiveData changed, the model was replaced or everything was invalidated. Example: the
            // name LiveData emits and the flags become 0x8; only the 0x608 block reads, and only
            // nameText is written.
            if ((dirtyFlags & 0x601L) != 0) {
                LiveData articleData;
                if (viewModel != null) {
                    articleData = viewModel.getArticleData();
                } else {
                    articleData = null;
                }
                // Points local field 0 at the current article LiveData. Passing null when there is
                // no model drops the old observer.
                updateLiveDataRegistration(0, articleData);
                Article rootArticle;
                if (articleData != null) {
                    rootArticle = (Article) articleData.getValue();
                } else {
                    rootArticle = null;
                }
                boolean isPrivate;
                boolean auditFailure;
                // With no model or no article value, both flags default to false: no lock icon,
                // the white shape and white text.
                if (rootArticle != null) {
                    isPrivate = rootArticle.isPrivate();
                    auditFailure = rootArticle.isAuditFailure();
                } else {
                    auditFailure = false;
                    isPrivate = false;
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    // These bits only record, in the local copy, which branch was taken. The view
                    // writes below test bits no higher than 0x400.
                    dirtyFlags |= isPrivate ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x601L) != 0) {
                    dirtyFlags |= auditFailure ? 0x1000L | 0x10000L : 0x800L | 0x8000L;
                }
                // private articles show a lock icon, failed audits a red label
                rootDrawablePrivateToDrawable = isPrivate
                        ? ViewDataBinding.getDrawableFromResource(this.bioText, R.drawable.ic_private) : null;
                // Example: a private article that failed audit gets the lock icon, the red shape
                // and red_deep text. A public article that passed gets no icon, the white shape
                // and white text.
                rootDrawableRDrawableShape = ViewDataBinding.getDrawableFromResource(this.bioText,
                        auditFailure ? R.drawable.shape_red1_alpha10_r6 : R.drawable.shape_white_alpha10_r6);
                statusTextColor = ViewDataBinding.getColorFromResource(this.bioText,
                        auditFailure ? R.color.red_deep : R.color.white);
            } else {
                rootDrawablePrivateToDrawable = null;
                rootDrawableRDrawableShape = null;
                statusTextColor = 0;
            }
            // The listener is rebuilt only when the model changes or on invalidation. With no
            // model, null is passed to setClickListener.
            if ((dirtyFlags & 0x600L) != 0 && viewModel != null) {
                viewModelOnCardClick = clickHandler;
                if (viewModelOnCardClick == null) {
                    viewModelOnCardClick = new ClickHandler();
                    clickHandler = viewModelOnCardClick;
                }
                viewModelOnCardClick.value = viewModel;
            } else {
                viewModelOnCardClick = null;
            }
            if ((dirtyFlags & 0x602L) != 0) {
                LiveData<String> titleData;
                if (viewModel != null) {
                    titleData = viewModel.getStateText();
                } else {
                    titleData = null;
                }
                updateLiveDataRegistration(1, titleData);
                if (titleData != null) {
                    titleText = titleData.getValue();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                LiveData<Boolean> titleVisibleData;
                if (viewModel != null) {
                    titleVisibleData = viewModel.getUnavailable();
                } else {
                    titleVisibleData = null;
                }
                updateLiveDataRegistration(2, titleVisibleData);
                // safeUnbox turns a missing Boolean into false, so an unset or null value hides
                // bioText.
                boolean titleVisible = ViewDataBinding.safeUnbox(
                        titleVisibleData != null ? titleVisibleData.getValue() : null);
                if ((dirtyFlags & 0x604L) != 0) {
                    dirtyFlags |= titleVisible ? 0x40000L : 0x20000L;
                }
                // A true value from getUnavailable makes bioText VISIBLE; a false or null value
                // makes it GONE.
                if (!titleVisible) {
                    titleVisibility = View.GONE;
                } else {
                    titleVisibility = View.VISIBLE;
                }
            } else {
                // This default never reaches the view, because the visibility write below uses the
                // same 0x604 mask.
                titleVisibility = View.VISIBLE;
            }
            if ((dirtyFlags & 0x608L) != 0) {
                LiveData<String> nameData;
                if (viewModel != null) {
                    nameData = viewModel.getUserName();
                } else {
                    nameData = null;
                }
                updateLiveDataRegistration(3, nameData);
                if (nameData != null) {
                    nameValue = nameData.getValue();
                } else {
                    nameValue = null;
                }
            } else {
                nameValue = null;
            }
            if ((dirtyFlags & 0x610L) != 0) {
                LiveData<String> statsData;
                if (viewModel != null) {
                    statsData = viewModel.getLikeCountText();
                } else {
                    statsData = null;
                }
                updateLiveDataRegistration(4, statsData);
                if (statsData != null) {
                    statsValue = statsData.getValue();
                } else {
                    statsValue = null;
                }
            } else {
                statsValue = null;
            }
            if ((dirtyFlags & 0x620L) != 0) {
                LiveData<String> coverUrlData;
                if (viewModel != null) {
                    coverUrlData = viewModel.getCoverUrl();
                } else {
                    coverUrlData = null;
                }
                updateLiveDataRegistration(5, coverUrlData);
                if (coverUrlData != null) {
                    coverUrl = coverUrlData.getValue();
                } else {
                    coverUrl = null;
                }
            } else {
                coverUrl = null;
            }
            if ((dirtyFlags & 0x680L) != 0) {
                LiveData<String> avatarUrlData;
                if (viewModel != null) {
                    avatarUrlData = viewModel.getAvatarUrl();
                } else {
                    avatarUrlData = null;
                }
                updateLiveDataRegistration(7, avatarUrlData);
                if (avatarUrlData != null) {
                    avatarUrl = avatarUrlData.getValue();
                } else {
                    avatarUrl = null;
                }
            } else {
                avatarUrl = null;
            }
            if ((dirtyFlags & 0x700L) != 0) {
                LiveData<Float> alphaData;
                if (viewModel != null) {
                    alphaData = viewModel.getAlpha();
                } else {
                    alphaData = null;
                }
                updateLiveDataRegistration(8, alphaData);
                // A null alpha unboxes to 0f, which makes countText and coverImage fully
                // transparent.
                alphaValue = ViewDataBinding.safeUnbox(alphaData != null ? alphaData.getValue() : null);
            } else {
                alphaValue = 0.0f;
            }
        } else {
            // Nothing in 0x7bf is dirty. These defaults only satisfy definite assignment, because
            // every write mask below is contained in 0x7bf and is also clear.
            rootDrawablePrivateToDrawable = null;
            rootDrawableRDrawableShape = null;
            titleText = null;
            nameValue = null;
            viewModelOnCardClick = null;
            statsValue = null;
            avatarUrl = null;
            coverUrl = null;
            titleVisibility = View.VISIBLE;
            alphaValue = 0.0f;
            statusTextColor = 0;
        }
        // Each view write uses the same mask as the read that produced its value, so a default
        // value never reaches a view.
        if ((dirtyFlags & 0x680L) != 0) {
            this.avatarView.setUrl(avatarUrl);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // The included layout gets the same model whenever the model is replaced or the
            // binding is invalidated.
            this.contentBinding.setViewModel(viewModel);
            AppUtils.setClickListener(this.coverImage, viewModelOnCardClick);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, nameValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            this.bioText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0) {
            TextViewBindingAdapter.setText(this.bioText, titleText);
        }
        // All three styling values come from one article read, so they always change together.
        if ((dirtyFlags & 0x601L) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.bioText, rootDrawablePrivateToDrawable);
            this.bioText.setTextColor(statusTextColor);
            this.bioText.setBackground(rootDrawableRDrawableShape);
        }
        // Alpha is applied only when the build SDK level is 11 or higher.
        if ((dirtyFlags & 0x700L) != 0 && getBuildSdkInt() >= 11) {
            this.countText.setAlpha(alphaValue);
            this.coverImage.setAlpha(alphaValue);
        }
        if ((dirtyFlags & 0x610L) != 0) {
            TextViewBindingAdapter.setText(this.countText, statsValue);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // Requests the cover at the card's cover width and height dimensions, given in pixels
            // as getDimension returns them.
            AppUtils.bindImageFromUrl(this.coverImage, coverUrl, null, null, 0,
                    null, false, null, null, this.coverImage.getResources().getDimension(R.dimen.profile_video_card_cover_width),
                    this.coverImage.getResources().getDimension(R.dimen.profile_video_card_cover_height));
        }
        // Runs on every pass, including one where only bit 0x40 was set.
        ViewDataBinding.executeBindingsOn(this.contentBinding);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only 0x400, which every read and write mask includes. The included binding is
            // invalidated too, so both layouts redraw.
            dirtyFlags = 0x400L;
        }
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the included binding also counts, because executeBindings runs it.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable id 8 is the model; every other id returns false.
        if (8 == variableId) {
            setModel((ProductViewModel2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(ProductViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x200 makes the next pass reread every LiveData from the new model and
            // re-register its observers.
            dirtyFlags |= 0x200L;
        }
        // Notifies listeners of property 8 before scheduling the rebind.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its LiveData observers follow the same
        // lifecycle.
        contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * LiveData changes arrive with field id 0, the only id accepted here. Each onChange method
     * marks its own bit and returns true so the library schedules a rebind; any other id returns
     * false and leaves the flags unchanged.
     */
    public final boolean onChangeOwner(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeTitle(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeVisibility(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeDescription(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeSubtitle(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Bit 0x40 is outside the read masks; the included binding's own pass picks up the change.
     */
    public final boolean onChangeIncludeViewModel(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeCoverUrl(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeAvatarUrl(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    public final boolean onChangeAlpha(int localFieldId) {
        switch (localFieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Cases follow the local field ids passed to updateLiveDataRegistration; slot 6 is the
        // included binding.
        switch (localFieldId) {
            case 0: {
                LiveData articleData = (LiveData) object;
                return onChangeOwner(fieldId);
            }
            case 1: {
                LiveData titleData = (LiveData) object;
                return onChangeTitle(fieldId);
            }
            case 2: {
                LiveData titleVisibleData = (LiveData) object;
                return onChangeVisibility(fieldId);
            }
            case 3: {
                LiveData nameData = (LiveData) object;
                return onChangeDescription(fieldId);
            }
            case 4: {
                LiveData statsData = (LiveData) object;
                return onChangeSubtitle(fieldId);
            }
            case 5: {
                LiveData coverUrlData = (LiveData) object;
                return onChangeCoverUrl(fieldId);
            }
            case 6: {
                UserStatsBinding includeBinding = (UserStatsBinding) object;
                return onChangeIncludeViewModel(fieldId);
            }
            case 7: {
                LiveData avatarUrlData = (LiveData) object;
                return onChangeAvatarUrl(fieldId);
            }
            case 8: {
                LiveData alphaData = (LiveData) object;
                return onChangeAlpha(fieldId);
            }
        }
        return false;
    }

    /**
     * Holds the model set on the last binding pass. onClick passes the tapped view to
     * openVideoReader, so value must be set before a tap arrives.
     */
    public static class ClickHandler implements android.view.View.OnClickListener {
        public ProductViewModel2 value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.openVideoReader(arg0);
        }
    }
}
