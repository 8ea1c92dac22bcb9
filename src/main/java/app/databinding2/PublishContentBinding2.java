/*
 * Binds the content-publishing screen to a PublishContentFragment and a PublishContentViewModel.
 * The content text runs both ways through contentEdit and titleTextWatcher. The visibility, topic
 * and topic-disabled observables drive the option and topic views, and the fragment's postEnabled
 * and dirty flags set button alphas. Clicks go through small cached listener objects that forward
 * to the fragment or the view model. Setters and callbacks only set dirtyFlags bits (1 content, 2
 * visibility, 4 postEnabled, 8 topic, 16 topicDisabled, 32 dirty, 64 fragment, 128 view model, 256
 * full refresh) and request a rebind, and executeBindings then updates just the affected views.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.util2.AppUtils;
import com.tordania.feed.model.entity.UploadTopicInfo;
import com.google.android.material.appbar.AppBarLayout;
import com.garrovan.business.ugc.publish.PublishContentFragment;
import com.garrovan.business.ugc.publish.PublishContentViewModel;
import com.garrovan.id.R;
import com.garrovan.widget.RoundTextView;
import com.garrovan.widget.RoundedRectangleImageView;

public class PublishContentBinding2 extends PublishContentBinding {
    public final TextView optionView;
    public InverseBindingListener titleTextWatcher;
    public long dirtyFlags;
    public CoverClickListener coverClickListener;
    public SaveDraftClickListener saveDraftClickListener;
    public TopicClickListener topicClickListener;
    public ViewModelClickListener viewModelClickListener;
    public PostClickListener postClickListener;
    public static final ViewDataBinding.IncludedLayouts includes = null;
    public static final SparseIntArray viewsWithIds;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // These four views are found by id and put in slots 7 to 10 of the eleven-slot array; the
        // constructor reads the rest by index.
        sparseIntArray.put(R.id.app_bar_layout, 7);
        viewsWithIds.put(R.id.video_cover, 8);
        viewsWithIds.put(R.id.goods_recycle, 9);
        viewsWithIds.put(R.id.toolbar, 10);
    }

    public PublishContentBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private PublishContentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of tracked observables, local ids 0 to 5.
        super(bindingComponent, root, 6, (AppBarLayout) bindings[7], (CoordinatorLayout) bindings[0], (EditText) bindings[1], (RecyclerView) bindings[9], (Toolbar) bindings[10], (RoundTextView) bindings[5], (RoundTextView) bindings[6], (RoundTextView) bindings[3], (RoundTextView) bindings[2], (RoundedRectangleImageView) bindings[8]);
        // Writes the edited text back into the view model's content
        this.titleTextWatcher = new InverseBindingListener() {
            @Override
            public void onChange() {
                String contentEditTextString = PublishContentBinding2.this.contentEdit.getText().toString();
                PublishContentViewModel publishContentViewModel = PublishContentBinding2.this.viewModel;
                // A null view model or content field drops the edit. Otherwise the new text is set
                // on content, which marks bit 1 and rebinds the same text into contentEdit.
                if (publishContentViewModel != null) {
                    ObservableField<String> contentField = publishContentViewModel.getContent();
                    if (contentField != null) {
                        contentField.set(contentEditTextString);
                    }
                }
            }
        };
        // The -1 is replaced by 256 when invalidateAll runs at the end of the constructor.
        this.dirtyFlags = -1L;
        this.coordinatorLayout.setTag(null);
        this.contentEdit.setTag(null);
        this.optionView = (TextView) bindings[4];
        this.optionView.setTag(null);
        this.roundTextViewA.setTag(null);
        this.roundTextViewB.setTag(null);
        this.roundTextViewC.setTag(null);
        this.roundTextViewD.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlagsLocal;
        // Taking and clearing the flags under the lock keeps any bit set by a callback during the
        // pass for the next pass.
        synchronized (this) {
            dirtyFlagsLocal = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ObservableField<String> viewModelTitle = null;
        PublishContentViewModel viewModel = this.viewModel;
        ObservableField<UploadTopicInfo> viewModelTopic = null;
        UploadTopicInfo viewModelTopicGet = null;
        String viewModelTopicTitle = null;
        String contentEditContentGet = null;
        PublishContentFragment fragment = this.fragment;
        ViewModelClickListener viewModelClickListenerLocal = null;
        boolean viewModelSelf = false;
        CoverClickListener coverClickListenerLocal = null;
        Drawable browseDrawableOpt = null;
        boolean fragmentEventListenerGet = false;
        float fragmentPostEnableAlpha = 0;
        SaveDraftClickListener saveDraftClickListenerLocal = null;
        float fragmentDirtyAlpha = 0;
        boolean viewModelTopicHasTitle = false;
        float viewModelTopicDisableAlpha = 0;
        TopicClickListener topicClickListenerLocal = null;
        Drawable browseViewDrawableRound = null;
        boolean viewModelTopicDisableGet = false;
        PostClickListener postClickListenerLocal = null;
        ObservableField<String> viewModelVisibility = null;
        ObservableBoolean fragmentPostEnable = null;
        ObservableBoolean fragmentDirty = null;
        ObservableBoolean viewModelTopicDisable = null;
        // 500 gathers every bit the fragment-side values depend on (4, 16, 32, 64, 128, 256). A
        // change to content, visibility or topic alone skips this block.
        if ((dirtyFlagsLocal & 500) != 0) {
            // 320 means the fragment changed or a full refresh. Each listener is created once,
            // stored in its field and reused, with only its fragment updated. When fragment is
            // null the locals stay null, and the three buttons receive null listeners.
            if ((dirtyFlagsLocal & 320) != 0) {
                if (fragment != null) {
                    coverClickListenerLocal = this.coverClickListener;
                    if (coverClickListenerLocal == null) {
                        coverClickListenerLocal = new CoverClickListener();
                        this.coverClickListener = coverClickListenerLocal;
                    }
                    coverClickListenerLocal.fragment = fragment;
                    saveDraftClickListenerLocal = this.saveDraftClickListener;
                    if (saveDraftClickListenerLocal == null) {
                        saveDraftClickListenerLocal = new SaveDraftClickListener();
                        this.saveDraftClickListener = saveDraftClickListenerLocal;
                    }
                    saveDraftClickListenerLocal.fragment = fragment;
                    postClickListenerLocal = this.postClickListener;
                    if (postClickListenerLocal == null) {
                        postClickListenerLocal = new PostClickListener();
                        this.postClickListener = postClickListenerLocal;
                    }
                    postClickListenerLocal.fragment = fragment;
                }
            }
            // 464 also holds view-model bits 128 and 16 because the topic view's listener and
            // clickable state are applied together under that mask.
            if ((dirtyFlagsLocal & 464) != 0) {
                if (fragment != null) {
                    topicClickListenerLocal = this.topicClickListener;
                    if (topicClickListenerLocal == null) {
                        topicClickListenerLocal = new TopicClickListener();
                        this.topicClickListener = topicClickListenerLocal;
                    }
                    topicClickListenerLocal.fragment = fragment;
                }
            }
            if ((dirtyFlagsLocal & 324) != 0) {
                if (fragment != null) {
                    fragmentPostEnable = fragment.getPostEnabled();
                }
                // Moves the id-2 listener onto the current postEnabled observable, so later
                // changes arrive as bit 4.
                this.updateRegistration(2, fragmentPostEnable);
                fragmentEventListenerGet = fragmentPostEnable != null ? fragmentPostEnable.get() : false;
                if ((dirtyFlagsLocal & 324) != 0) {
                    if (fragmentEventListenerGet) {
                        dirtyFlagsLocal = dirtyFlagsLocal | 4096;
                    } else {
                        dirtyFlagsLocal = dirtyFlagsLocal | 2048;
                    }
                }
                // Example: postEnabled false gives roundTextViewB an alpha of 0.3. After
                // set(true), bit 4 arrives, 4 & 324 is nonzero and the alpha becomes 1.0, while 4
                // & 475 is 0 so the view-model half is skipped.
                fragmentPostEnableAlpha = fragmentEventListenerGet ? 1.0f : 0.3f;
            }
            if ((dirtyFlagsLocal & 352) != 0) {
                if (fragment != null) {
                    fragmentDirty = fragment.getDirty();
                }
                this.updateRegistration(5, fragmentDirty);
                // fragmentEventListenerGet is reused as scratch. Its final value comes from the
                // topicDisabled block below, which always runs when setClickable runs because both
                // use mask 464 and 464 lies within 475.
                fragmentEventListenerGet = fragmentDirty != null ? fragmentDirty.get() : false;
                if ((dirtyFlagsLocal & 352) != 0) {
                    if (fragmentEventListenerGet) {
                        dirtyFlagsLocal = dirtyFlagsLocal | 4194304;
                    } else {
                        dirtyFlagsLocal = dirtyFlagsLocal | 2097152;
                    }
                }
                // The dirty flag gives roundTextViewA full alpha when true and 0.3 when false.
                fragmentDirtyAlpha = fragmentEventListenerGet ? 1.0f : 0.3f;
            }
        }
        // 475 covers content, visibility, topic and topicDisabled (1, 2, 8, 16) plus 64, 128 and
        // 256.
        if ((dirtyFlagsLocal & 475) != 0) {
            if ((dirtyFlagsLocal & 385) != 0) {
                if (viewModel != null) {
                    viewModelTitle = viewModel.getContent();
                }
                // Registers id 0 on the content field so edits from code or from the watcher mark
                // bit 1.
                this.updateRegistration(0, viewModelTitle);
                contentEditContentGet = viewModelTitle != null ? viewModelTitle.get() : null;
            }
            if ((dirtyFlagsLocal & 386) != 0) {
                if (viewModel != null) {
                    viewModelVisibility = viewModel.getVisibility();
                }
                this.updateRegistration(1, viewModelVisibility);
                // Only the exact string "self" counts. A null observable or null value gives the
                // unchecked icon.
                viewModelSelf = "self".equals(viewModelVisibility != null ? viewModelVisibility.get() : null);
                if ((dirtyFlagsLocal & 386) != 0) {
                    if (viewModelSelf) {
                        dirtyFlagsLocal = dirtyFlagsLocal | 262144;
                    } else {
                        dirtyFlagsLocal = dirtyFlagsLocal | 131072;
                    }
                }
                int optionViewOptionViewDrawable;
                if (viewModelSelf) {
                    optionViewOptionViewDrawable = R.drawable.ic_option_checked;
                    browseDrawableOpt = ViewDataBinding.getDrawableFromResource(this.optionView, optionViewOptionViewDrawable);
                } else {
                    optionViewOptionViewDrawable = R.drawable.ic_option_uncheck;
                    browseDrawableOpt = ViewDataBinding.getDrawableFromResource(this.optionView, optionViewOptionViewDrawable);
                }
            }
            // 384 means a new view model or a full refresh; the cached listener gets its view
            // model pointed at the current one.
            if ((dirtyFlagsLocal & 384) != 0) {
                if (viewModel != null) {
                    viewModelClickListenerLocal = this.viewModelClickListener;
                    if (viewModelClickListenerLocal == null) {
                        viewModelClickListenerLocal = new ViewModelClickListener();
                        this.viewModelClickListener = viewModelClickListenerLocal;
                    }
                    viewModelClickListenerLocal.viewModel = viewModel;
                }
            }
            if ((dirtyFlagsLocal & 392) != 0) {
                if (viewModel != null) {
                    viewModelTopic = viewModel.getTopic();
                }
                this.updateRegistration(3, viewModelTopic);
                viewModelTopicGet = viewModelTopic != null ? viewModelTopic.get() : null;
                viewModelTopicTitle = viewModelTopicGet != null ? viewModelTopicGet.getTitle() : null;
                // A null topic, a null title and an empty title all count as no title.
                viewModelTopicHasTitle = !TextUtils.isEmpty(viewModelTopicTitle);
                if ((dirtyFlagsLocal & 392) != 0) {
                    if (viewModelTopicHasTitle) {
                        dirtyFlagsLocal = dirtyFlagsLocal | 16384;
                        dirtyFlagsLocal = dirtyFlagsLocal | 1048576;
                    } else {
                        dirtyFlagsLocal = dirtyFlagsLocal | 8192;
                        dirtyFlagsLocal = dirtyFlagsLocal | 524288;
                    }
                }
                if (viewModelTopicHasTitle) {
                    browseViewDrawableRound = ViewDataBinding.getDrawableFromResource(this.roundTextViewD,
                            R.drawable.ic_tag_topic);
                } else {
                    browseViewDrawableRound = ViewDataBinding.getDrawableFromResource(this.roundTextViewD,
                            R.drawable.ic_sider_topic);
                }
            }
            if ((dirtyFlagsLocal & 464) != 0) {
                if (viewModel != null) {
                    viewModelTopicDisable = viewModel.getTopicDisabled();
                }
                this.updateRegistration(4, viewModelTopicDisable);
                viewModelTopicDisableGet = viewModelTopicDisable != null ? viewModelTopicDisable.get() : false;
                if ((dirtyFlagsLocal & 464) != 0) {
                    if (viewModelTopicDisableGet) {
                        dirtyFlagsLocal = dirtyFlagsLocal | 1024;
                    } else {
                        dirtyFlagsLocal = dirtyFlagsLocal | 512;
                    }
                }
                // When only the fragment bit 64 brought the flow here, 400 fails and the alpha is
                // left at 0. That value is never applied, because setAlpha below uses the same 400
                // mask.
                if ((dirtyFlagsLocal & 400) != 0) {
                    if (viewModelTopicDisableGet) {
                        dirtyFlagsLocal = dirtyFlagsLocal | 65536;
                    } else {
                        dirtyFlagsLocal = dirtyFlagsLocal | 32768;
                    }
                }
                // The topic view is clickable exactly when topicDisabled is false.
                fragmentEventListenerGet = !viewModelTopicDisableGet;
                if ((dirtyFlagsLocal & 400) != 0) {
                    if (viewModelTopicDisableGet) {
                        viewModelTopicDisableAlpha = 0.3f;
                    } else {
                        viewModelTopicDisableAlpha = 1.0f;
                    }
                } else {
                    viewModelTopicDisableAlpha = 0;
                }
            }
        }
        String browseViewRoundTextViewD = null;
        // Example: a topic titled "Travel" shows that text with ic_tag_topic. No title shows the
        // add_topic string with ic_sider_topic.
        if ((dirtyFlagsLocal & 392) != 0) {
            if (viewModelTopicHasTitle) {
                browseViewRoundTextViewD = viewModelTopicTitle;
            } else {
                browseViewRoundTextViewD = this.roundTextViewD.getResources().getString(
                        R.string.add_topic);
            }
        }
        if ((dirtyFlagsLocal & 385) != 0) {
            // TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so
            // the watcher's write-back and this rebind settle instead of looping.
            TextViewBindingAdapter.setText(this.contentEdit, contentEditContentGet);
        }
        if ((dirtyFlagsLocal & 256) != 0) {
            // The watcher is attached only on a full refresh (bit 256), which the constructor
            // triggers once.
            TextViewBindingAdapter.setTextWatcher(this.contentEdit, null, null, null, titleTextWatcher);
        }
        if ((dirtyFlagsLocal & 386) != 0) {
            // Sets the start drawable chosen from visibility: checked for "self", unchecked
            // otherwise.
            TextViewBindingAdapter.setDrawableStart(this.optionView, browseDrawableOpt);
        }
        if ((dirtyFlagsLocal & 384) != 0) {
            // Debounced click on optionView calls toggleVisibility on the view model.
            AppUtils.setDebouncedClickListener(this.optionView, viewModelClickListenerLocal);
        }
        // setAlpha is applied only when the build SDK reported by ViewDataBinding is 11 or higher.
        if ((dirtyFlagsLocal & 352) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.roundTextViewA.setAlpha(fragmentDirtyAlpha);
        }
        if ((dirtyFlagsLocal & 320) != 0) {
            // Save draft, post and cover buttons each get their cached fragment listener through
            // the debounced helper.
            AppUtils.setDebouncedClickListener(this.roundTextViewA, saveDraftClickListenerLocal);
            AppUtils.setDebouncedClickListener(this.roundTextViewB, postClickListenerLocal);
            AppUtils.setDebouncedClickListener(this.roundTextViewC, coverClickListenerLocal);
        }
        if ((dirtyFlagsLocal & 324) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.roundTextViewB.setAlpha(fragmentPostEnableAlpha);
        }
        if ((dirtyFlagsLocal & 392) != 0) {
            TextViewBindingAdapter.setText(this.roundTextViewD, browseViewRoundTextViewD);
            // The topic icon is set as the left drawable, sized by ugc_product_seed_icon_width.
            AppUtils.setLeftDrawable(this.roundTextViewD, browseViewDrawableRound,
                    this.roundTextViewD.getResources().getDimension(
                            R.dimen.ugc_product_seed_icon_width));
        }
        if ((dirtyFlagsLocal & 400) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.roundTextViewD.setAlpha(viewModelTopicDisableAlpha);
        }
        if ((dirtyFlagsLocal & 464) != 0) {
            // Unlike the other buttons this is a plain, undebounced listener, and it may be null
            // when fragment is null.
            this.roundTextViewD.setOnClickListener(topicClickListenerLocal);
            this.roundTextViewD.setClickable(fragmentEventListenerGet);
        }
    }

    @Override
    public void setFragment(PublishContentFragment fragment) {
        // Bit 64 reaches masks 320, 324, 352 and 464, so a new fragment refreshes its listeners,
        // alphas and the topic view's click state.
        this.fragment = fragment;
        synchronized (this) {
            dirtyFlags |= 64;
        }
        // Variable id 3 is the id that setVariable routes to setFragment.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setViewModel(PublishContentViewModel viewModel) {
        // Bit 128 reaches every view-model mask, so a new view model reloads content, visibility,
        // topic and topicDisabled.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 128;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public final boolean onChangeFragmentPostEnabled(int fieldId) {
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setFragment((PublishContentFragment) variable);
                break;
            case 8:
                setViewModel((PublishContentViewModel) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle(fieldId);
            case 1:
                return onChangeViewModelSelf(fieldId);
            case 2:
                return onChangeFragmentPostEnabled(fieldId);
            case 3:
                return onChangeViewModelTopic(fieldId);
            case 4:
                return onChangeViewModelFlag(fieldId);
            case 5:
                return onChangeFragmentAllowed(fieldId);
        }
        return false;
    }

    /**
     * Local id 5, the fragment's dirty flag, marks bit 32, which feeds roundTextViewA's alpha.
     */
    public final boolean onChangeFragmentAllowed(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 0, the content field, marks bit 1; only field id 0 counts.
     */
    public final boolean onChangeViewModelTitle(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 4, topicDisabled, marks bit 16, which feeds the topic view's alpha and clickable
     * state.
     */
    public final boolean onChangeViewModelFlag(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 3, the topic observable, marks bit 8, which feeds the topic text and icon.
     */
    public final boolean onChangeViewModelTopic(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local id 1, the visibility string, marks bit 2, which feeds optionView's drawable.
     */
    public final boolean onChangeViewModelSelf(int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 256 is enough because every mask in executeBindings contains it.
            dirtyFlags = 256;
        }
        requestRebind();
    }

    /**
     * The view model is set in executeBindings before this listener is attached, and it is reused
     * across rebinds.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        public PublishContentViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.toggleVisibility(view);
        }
    }

    /**
     * Forwards to the fragment set by executeBindings; the same instance is kept across rebinds.
     */
    public static class PostClickListener implements View.OnClickListener {
        public PublishContentFragment fragment;

        @Override
        public void onClick(View view) {
            this.fragment.onPostClick(view);
        }
    }

    /**
     * Cached like the others; only its fragment field changes between rebinds.
     */
    public static class SaveDraftClickListener implements View.OnClickListener {
        public PublishContentFragment fragment;

        @Override
        public void onClick(View view) {
            this.fragment.onSaveDraftClick(view);
        }
    }

    /**
     * Cached like the others; only its fragment field changes between rebinds.
     */
    public static class CoverClickListener implements View.OnClickListener {
        public PublishContentFragment fragment;

        @Override
        public void onClick(View view) {
            this.fragment.onCoverClick(view);
        }
    }

    /**
     * Attached without debouncing, and its clickable state follows topicDisabled.
     */
    public static class TopicClickListener implements View.OnClickListener {
        public PublishContentFragment fragment;

        @Override
        public void onClick(View view) {
            this.fragment.onTopicClick(view);
        }
    }
}
