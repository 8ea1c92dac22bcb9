/*
 * Binds a profile video card. The text shows the like count of the ArticleViewModel's Article,
 * formatted by CountFormatter. The image loads the view model's cover URL at a fixed size, and
 * taps on the card root or the image call openVideoReader on the view model. Two LiveData values
 * are observed in slots 0 and 1, and their changes and setViewModel set bits in mDirtyFlags.
 * executeBindings takes and clears those bits, recomputes only the values whose masks match, and
 * then updates the views under the same masks.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.article.detail.ArticleViewModel;
import app.format.CountFormatter;
import app.util2.AppUtils;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Interact;

public class ProfileVideoCardBinding3 extends ImageTextBinding2 {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only like_flag is found by id, in slot 3; the root, the image and the text are found by
        // binding tags in slots 0 to 2.
        sViewsWithIds.put(R.id.like_flag, 3);
    }

    /**
     * Created on the first bind that has a view model and reused afterwards, so the views keep the
     * same listener object across rebinds.
     */
    public ProfileVideoClickListener mBListener;
    // Bit 0: article data, bit 1: cover url, bit 2: view model, bit 3: full rebind.
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;

    public ProfileVideoCardBinding3(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ProfileVideoCardBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: slot 0 for the article LiveData and slot 1 for the cover URL
        // LiveData.
        super(bindingComponent, root, 2, (ImageView) bindings[3], (TextView) bindings[2], (ImageView) bindings[1]);
        this.text.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.image.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 (value 8) is inside every mask used in executeBindings (0xf, 0xd, 0xc, 0xe),
            // so a full rebind refreshes all three bindings.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; other ids return false.
        if (BR.viewModel == variableId) {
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
            // Bit 2 (value 4) is in all three inner masks, because the article LiveData, the cover
            // LiveData and the click target all come from the view model.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                LiveData viewModelArticleData = (LiveData) object;
                return onChangeViewModelArticleData(fieldId);
            case 1 :
                LiveData viewModelCoverUrl = (LiveData) object;
                return onChangeViewModelCoverUrl(fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModelArticleData(int fieldId) {
        // A value change arrives as field id 0 and sets bit 0, which is only in mask 0xd, so only
        // the like count text is redone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelCoverUrl(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 1 is only in mask 0xe, so a new cover URL reloads just the image.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and resets under the lock, so changes arriving during the bind set
            // bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ArticleViewModel viewModel = this.viewModel;
        String viewModelArticleDataGetValueInteractLikeCountStatsNum = null;
        long viewModelArticleDataGetValueInteractLikeCount = 0;
        ProfileVideoClickListener viewModelGetOpenVideoReaderAndroidViewView = null;
        LiveData<String> viewModelCoverUrl = null;
        String viewModelCoverUrlGetValue = null;
        LiveData viewModelArticleData = null;
        Article viewModelArticleDataGetValue = null;
        Interact viewModelArticleDataGetValueInteract = null;
        // 0xf covers all four bits and only guards the value lookups below.
        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    viewModelArticleData = viewModel.getArticleData();
                }
                // Registering again on each pass follows a replaced view model; passing null drops
                // the old observation.
                updateLiveDataRegistration(0, viewModelArticleData);

                if (viewModelArticleData != null) {
                    viewModelArticleDataGetValue = (Article) viewModelArticleData.getValue();
                }

                if (viewModelArticleDataGetValue != null) {
                    viewModelArticleDataGetValueInteract = viewModelArticleDataGetValue.getInteract();
                }

                if (viewModelArticleDataGetValueInteract != null) {
                    viewModelArticleDataGetValueInteractLikeCount = viewModelArticleDataGetValueInteract.getLike_count();
                }

                // Runs even when a link is missing, so a missing article or interact formats a
                // like count of 0.
                viewModelArticleDataGetValueInteractLikeCountStatsNum = CountFormatter.format(viewModelArticleDataGetValueInteractLikeCount);
            }
            if ((dirtyFlags & 0xcL) != 0) {
                    // With a null view model the local stays null, so setDebouncedClickListener
                    // below receives null, while mBListener keeps its previous model.
                    if (viewModel != null) {
                        // Reuses one listener. After setViewModel with a second model the flags
                        // are 4, and 4 & 0xc = 4, so the existing listener only gets the new
                        // model.
                        viewModelGetOpenVideoReaderAndroidViewView = mBListener;
                        if (viewModelGetOpenVideoReaderAndroidViewView == null) {
                            viewModelGetOpenVideoReaderAndroidViewView = new ProfileVideoClickListener();
                            mBListener = viewModelGetOpenVideoReaderAndroidViewView;
                        }
                        viewModelGetOpenVideoReaderAndroidViewView.value = viewModel;
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    viewModelCoverUrl = viewModel.getCoverUrl();
                }
                // Slot 1 is the cover URL; a null here stops observing the previous model's cover.
                updateLiveDataRegistration(1, viewModelCoverUrl);

                if (viewModelCoverUrl != null) {
                    viewModelCoverUrlGetValue = viewModelCoverUrl.getValue();
                }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.text, viewModelArticleDataGetValueInteractLikeCountStatsNum);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // The card root and the cover image share the same listener.
            AppUtils.setDebouncedClickListener(this.mboundView0, viewModelGetOpenVideoReaderAndroidViewView);
            AppUtils.setDebouncedClickListener(this.image, viewModelGetOpenVideoReaderAndroidViewView);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            ImageView coverView = this.image;
            // The cover width and height dimensions are the last two arguments; with no view model
            // or value the URL is passed as null.
            AppUtils.loadImage(coverView, viewModelCoverUrlGetValue, null, null, 0, null, false, null, null,
                    coverView.getResources().getDimension(R.dimen.profile_video_card_cover_width),
                    this.image.getResources().getDimension(R.dimen.profile_video_card_cover_height));
        }
    }
    /**
     * Forwards a tap to the stored view model's openVideoReader with the tapped view;
     * executeBindings sets value before attaching the listener to any view.
     */
    public static class ProfileVideoClickListener implements View.OnClickListener{
        public ArticleViewModel value;
        @Override
        public void onClick(View arg0) {
            this.value.openVideoReader(arg0);
        }
    }

}
