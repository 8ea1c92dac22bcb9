/*
 * Binds a topic card view model to a row with a cover image, a title, a subtitle, an action label
 * and a divider. Five observable fields from the view model each own one dirty bit and one
 * observation slot, alongside a bit for a new view model and one for a full invalidation.
 * executeBindings takes and clears the bits, then re-registers and reads only the fields whose own
 * bit or one of the two shared bits is set. It updates only the matching views, so a change to one
 * field touches one view.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.widget.RoundedRectangleImageView;

import app.topic.card2.TopicCardViewModel;
import app.util2.AppUtils;

public class TopicItemBinding extends CardSelectTopicBinding  {

    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * The topic flag view has an id but no binding tag, so it is mapped to index 6 by its id.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.topic_flag, 6);
    }
    /**
     * Bits are 0x1 title, 0x2 follow text, 0x4 liked, 0x8 images, 0x10 views text, 0x20 new view
     * model and 0x40 full invalidation; -1 starts with every bit set.
     */
    public long dirtyFlags = -1;
    public final ConstraintLayout rootLayout;

    public TopicItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven views are located under the root, index 0 being the root layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
    }

    private TopicItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 5
                , (RoundedRectangleImageView) bindings[1]
                , (TextView) bindings[3]
                , (View) bindings[5]
                , (TextView) bindings[2]
                , (View) bindings[6]
                , (TextView) bindings[4]
                );
        this.cover.setTag(null);
        this.title.setTag(null);
        this.divider.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitle.setTag(null);
        this.actionLabel.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is part of every mask in executeBindings, so assigning it alone rebinds all
            // five views.
            dirtyFlags = 0x40L;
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
            setViewModel((TopicCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(TopicCardViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 0 to 4 are the title, follow text, liked, images and views text fields, in the
        // order executeBindings registers them; a true result requests a rebind.
        switch (localFieldId) {
            case 0 : {
                ObservableField<String> viewModelTitle = (ObservableField<String>) object;
                return onChangeViewModelTitle(fieldId);
            }
            case 1 : {
                ObservableField<String> viewModelSubtitle = (ObservableField<String>) object;
                return onChangeViewModelSubtitle(fieldId);
            }
            case 2 : {
                ObservableBoolean viewModelSelected = (ObservableBoolean) object;
                return onChangeViewModelSelected(fieldId);
            }
            case 3 : {
                ObservableField<Image> viewModelImage = (ObservableField<Image>) object;
                return onChangeViewModelImage(fieldId);
            }
            case 4 : {
                ObservableField<String> viewModelTag = (ObservableField<String>) object;
                return onChangeViewModelTag(fieldId);
            }
        }
        return false;
    }
    public final boolean onChangeViewModelTitle(int fieldId) {
        // Only field id 0, the whole value, counts as a change; the same holds for the other four
        // handlers.
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSubtitle(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelSelected(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelImage(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeViewModelTag(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock lets changes made during this pass set new bits and
        // schedule another one.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TopicCardViewModel viewModel = this.viewModel;
        boolean viewModelSelectedGet = false;
        ObservableField<String> viewModelTag = null;
        ObservableField<Image> viewModelImage = null;
        String viewModelSubtitleGet = null;
        ObservableField<String> viewModelTitle = null;
        Image imageGet = null;
        ObservableField<String> viewModelSubtitle = null;
        String viewModelTitleGet = null;
        String viewModelTagGet = null;
        ObservableBoolean viewModelSelected = null;

        // 0x7f is all seven bits; when none is set, nothing is read and no view is touched.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is 0x40|0x20|0x1: for example, a follow text change alone sets 0x2, and 0x2 &
            // 0x61 is 0, so the title is neither re-registered nor rewritten.
            if (((dirtyFlags & 0x61L) != 0)) {
                        if (viewModel != null) {
                            viewModelTitle = viewModel.getTitle();
                        }
                        updateRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if (((dirtyFlags & 0x62L) != 0)) {
                        if (viewModel != null) {
                            viewModelSubtitle = viewModel.getFollowText();
                        }
                        updateRegistration(1, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if (((dirtyFlags & 0x64L) != 0)) {
                        if (viewModel != null) {
                            // getLiked supplies the boolean that later controls the divider.
                            viewModelSelected = viewModel.getLiked();
                        }
                        updateRegistration(2, viewModelSelected);

                if (viewModelSelected != null) {
                    viewModelSelectedGet = viewModelSelected.get();
                }
            }
            // A null view model or images field leaves imageGet null, and loadImage still runs
            // with it below.
            if (((dirtyFlags & 0x68L) != 0)) {
                        if (viewModel != null) {
                            viewModelImage = viewModel.getImages();
                        }
                        updateRegistration(3, viewModelImage);

                if (viewModelImage != null) {
                    imageGet = viewModelImage.get();
                }
            }
            if (((dirtyFlags & 0x70L) != 0)) {
                        if (viewModel != null) {
                            viewModelTag = viewModel.getViewsText();
                        }
                        updateRegistration(4, viewModelTag);

                if (viewModelTag != null) {
                    viewModelTagGet = viewModelTag.get();
                }
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // The cover is loaded from the Image value with a null path, passing the
            // shape_place_holder_r6 and topic_vertical drawables and sizing it by the topic image
            // width and height dimensions.
            AppUtils.loadImage(this.cover, null, getDrawableFromResource(this.cover, R.drawable.shape_place_holder_r6),
                    getDrawableFromResource(this.cover, R.drawable.topic_vertical), 0, null, false, null, imageGet,
                    this.cover.getResources().getDimension(R.dimen.topic_image_width),
                    this.cover.getResources().getDimension(R.dimen.topic_image_height));
        }
        if ((dirtyFlags & 0x61L) != 0) {
            TextViewBindingAdapter.setText(this.title, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            // The divider's visibility follows the liked value, which stays false when the view
            // model or field is null.
            AppUtils.setVisible(this.divider, viewModelSelectedGet);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // The action label shows the views text field, refreshed under mask 0x70
            // (0x10|0x20|0x40).
            TextViewBindingAdapter.setText(this.actionLabel, viewModelTagGet);
        }
    }
}
