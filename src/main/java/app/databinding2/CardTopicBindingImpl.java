/*
 * Binds a TopicCard2 to the topic card views and keeps them in step with its four observable
 * fields. mDirtyFlags holds one bit per source: 0x1 title, 0x2 follow text, 0x4 image, 0x8 views
 * text, 0x10 a new view model and 0x20 a full invalidation. setViewModel, onFieldChange and
 * invalidateAll only set bits and request a rebind. executeBindings later takes and clears the
 * bits under the lock and refreshes only the views whose masks they touch.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.topic.card.TopicCard2;
import app.util2.AppUtils;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.widget.RoundedRectangleImageView;

public class CardTopicBindingImpl extends CardTopicBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Puts the topic_flag view, found by its id, at slot 5 of the array that mapBindings
        // returns.
        sViewsWithIds.put(R.id.topic_flag, 5);
    }

    // views
    public final ConstraintLayout flagLayout;
    // values
    public long mDirtyFlags = -1L;

    /**
     * Maps the six views under the root into slots 0 to 5 once and passes the array to the private
     * constructor.
     */
    public CardTopicBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    // Receives the views mapped once by the public constructor.
    private CardTopicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 gives one observable slot each to the title, follow text, image
        // and views text, matching ids 0 to 3 in updateRegistration and onFieldChange.
        super(bindingComponent, root, 4,
                ((RoundedRectangleImageView) bindings[1]),  // coverImage
                ((TextView) bindings[3]),  // titleText
                ((TextView) bindings[2]),  // subtitleText
                ((View) bindings[5]),  // topic_flag
                ((TextView) bindings[4])  // tagText
        );
        // Clears the view tags that mapBindings read to locate each view.
        coverImage.setTag(null);
        titleText.setTag(null);
        flagLayout = ((ConstraintLayout) bindings[0]);
        flagLayout.setTag(null);
        subtitleText.setTag(null);
        tagText.setTag(null);

        // Stores this binding on the root so that DataBindingUtil.getBinding can find it later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Replaces the initial -1 flags with 0x20, which passes every mask, so the first
        // executeBindings fills all views even before a view model is set.
        invalidateAll();
    }

    @Override
    public void setViewModel(TopicCard2 viewModelIn) {
        this.viewModel = viewModelIn;
        synchronized (this) {
            // Bit 0x10 is in every view's mask, so a new model, null included, refreshes all four
            // views and re-registers all four fields.
            this.mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only the viewModel id is accepted; any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            setViewModel((TopicCard2) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object objRef, int fieldId) {
        // localFieldId is the slot that executeBindings passed to updateRegistration. A true
        // return makes the binding request a rebind.
        switch (localFieldId) {
            case 0:
                return onChangeVm$title(fieldId);
            case 1:
                return onChangeVm$subtitle(fieldId);
            case 2:
                return onChangeVm$image(fieldId);
            case 3:
                return onChangeVm$tag(fieldId);
        }
        return false;
    }

    public final boolean onChangeVm$title(int fieldId) {
        // Only a fieldId of 0 marks the title dirty; any other id returns false and causes no
        // rebind. The subtitle, image and tag handlers below use the same rule with bits 0x2, 0x4
        // and 0x8.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVm$subtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVm$image(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeVm$tag(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long flags = 0L;
        // Reading and clearing the flags in one locked step means a change that arrives while
        // views are updated sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        String vmBackText = null;
        String vmTitle = null;
        String vmSubtitle = null;
        TopicCard2 vm = this.viewModel;
        Image vmImage = null;
        // 0x3f is the union of all six bits, and each inner mask joins one field bit with 0x10 and
        // 0x20. For example, flags of 0x1 after a title change pass only the 0x31 test, so the
        // other three fields are neither re-read nor re-registered.
        if ((flags & 0x3fL) != 0) {
            if ((flags & 0x31L) != 0) {
                ObservableField<String> vmTitleObservableField = null;
                if (vm != null) {
                    vmTitleObservableField = vm.getTitle();
                }
                // Points slot 0 at the current title field, or clears it when the model is null,
                // so later title changes reach onFieldChange with id 0.
                updateRegistration(0, vmTitleObservableField);

                if (vmTitleObservableField != null) {
                    vmTitle = vmTitleObservableField.get();
                }
            }
            if ((flags & 0x32L) != 0) {
                ObservableField<String> vmSubtitleObservableField = null;
                if (vm != null) {
                    vmSubtitleObservableField = vm.getFollowText();
                }
                updateRegistration(1, vmSubtitleObservableField);

                if (vmSubtitleObservableField != null) {
                    vmSubtitle = vmSubtitleObservableField.get();
                }
            }
            if ((flags & 0x34L) != 0) {
                ObservableField<Image> vmImageObservableField = null;
                if (vm != null) {
                    vmImageObservableField = vm.getImage();
                }
                updateRegistration(2, vmImageObservableField);

                if (vmImageObservableField != null) {
                    vmImage = vmImageObservableField.get();
                }
            }
            if ((flags & 0x38L) != 0) {
                ObservableField<String> vmTagObservableField = null;
                if (vm != null) {
                    vmTagObservableField = vm.getViewsText();
                }
                updateRegistration(3, vmTagObservableField);

                if (vmTagObservableField != null) {
                    vmBackText = vmTagObservableField.get();
                }
            }
        }
        // Uses the same 0x34 mask as the image read above, so vmImage holds the current value
        // whenever this runs. The two drawables and both dimensions come from resources on each
        // pass.
        if ((flags & 0x34L) != 0) {
            AppUtils.bindImageFromUrl(coverImage, null,
                    ViewDataBinding.getDrawableFromResource(coverImage, R.drawable.shape_place_holder_r6),
                    ViewDataBinding.getDrawableFromResource(coverImage, R.drawable.topic_vertical), 0, null,
                    false,
                    null, vmImage,
                    coverImage.getResources().getDimension(R.dimen.topic_image_width),
                    coverImage.getResources().getDimension(R.dimen.topic_image_height)
            );
        }
        if ((flags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(titleText, vmTitle);
        }
        if ((flags & 0x32L) != 0) {
            TextViewBindingAdapter.setText(subtitleText, vmSubtitle);
        }
        if ((flags & 0x38L) != 0) {
            TextViewBindingAdapter.setText(tagText, vmBackText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again whenever any bit is
        // set.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone already matches every mask and earlier
            // bits add nothing.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }
}
