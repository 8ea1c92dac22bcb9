/*
 * Binds a draft entry view model to a row showing a cover image, a title and a subtitle. Setters
 * and observed LiveData changes only set bits in dirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock, re-registers the title and post LiveData,
 * reads their current values and updates only the views whose bits were set. The cover comes from
 * the first media item of the post, or is empty when the post has no media.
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

import com.tordania.feed.model.entity.UploadMediaInfo;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.widget.RoundedRectangleImageView;

import feed.model.UploadPost;
import app.ugc.draft.DraftViewModel;
import app.util2.AppUtils;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;
import java.util.List;

public class DraftItemBinding extends RoundedCardBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    public static final SparseIntArray viewsWithIds = null;
    /**
     * Bit 0x1 marks a title change, 0x2 a post change, 0x4 a new view model and 0x8 a full
     * invalidation; the initial -1 has every bit set until invalidateAll replaces it in the
     * constructor.
     */
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    public DraftItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four views are located under the root, and the array order decides which view each field
        // receives.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewsWithIds));
    }

    private DraftItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
                , (RoundedRectangleImageView) bindings[1]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                );
        this.avatar.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);
        // Tagging the root lets the data-binding library find this binding from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing clears the other bits, but 0x8 lies in both masks used
            // by executeBindings, so every view is still rebound.
            dirtyFlags = 0x8L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((DraftViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(DraftViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                LiveData<String> viewModelTitle = (LiveData<String>) object;
                return onChangeViewModelTitle(fieldId);
            }
            case 1 : {
                LiveData viewModelStatus = (LiveData) object;
                return onChangeViewModelStatus(fieldId);
            }
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(int fieldId) {
        // Only field id 0, the whole value, counts as a change; other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelStatus(int fieldId) {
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
        // Copying and clearing under the lock means a change that arrives while views are being
        // updated sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DraftViewModel viewModel = this.viewModel;
        String viewModelTitleGet = null;
        String postSubtitle = null;
        String coverPath = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd is 0x1|0x4|0x8, so the title is read again when it changed, the view model
            // was replaced or everything was invalidated; a post-only change (0x2) skips it.
            if ((dirtyFlags & 0xdL) != 0) {
                LiveData<String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                // Moves observation slot 0 to the current view model's title LiveData, which also
                // covers a swapped or null view model.
                updateLiveDataRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.getValue();
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                LiveData viewModelPost = null;
                if (viewModel != null) {
                    viewModelPost = viewModel.getPost();
                }
                updateLiveDataRegistration(1, viewModelPost);

                UploadPost post = null;
                if (viewModelPost != null) {
                    post = (UploadPost) viewModelPost.getValue();
                }
                // A null post leaves both the subtitle and the cover path null.
                if (post != null) {
                    postSubtitle = post.subtitle;
                    Collection<UploadMediaInfo> mediaList = post.mediaList;
                    if (mediaList != null && !mediaList.isEmpty()) {
                        List<UploadMediaInfo> firstMediaList = post.mediaList;
                        if (firstMediaList == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        // Cover of the first media item, or its own path when it has no cover
                        UploadMediaInfo firstMedia = firstMediaList.get(0);
                        coverPath = firstMedia.getCoverPath();
                        if (coverPath == null) {
                            coverPath = firstMedia.getPath();
                            // When the first item has neither a cover path nor a path, a
                            // NullPointerException is thrown.
                            if (coverPath == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    } else {
                        // A post with no media gets an empty cover path rather than null.
                        coverPath = "";
                    }
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The cover and the subtitle both depend on the post, so they share mask 0xe; the
            // cover is requested at the draft cover width and height dimensions.
            AppUtils.loadImage(this.avatar, coverPath, null, null, 0, null, false, null, null,
                    this.avatar.getResources().getDimension(R.dimen.ugc_draft_cover_width),
                    this.avatar.getResources().getDimension(R.dimen.ugc_draft_cover_height));
            TextViewBindingAdapter.setText(this.subtitle, postSubtitle);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
    }
}
