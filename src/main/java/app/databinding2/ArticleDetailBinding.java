/*
 * Binds a TopicViewModel to a profile-style header. Four LiveData values from the view model
 * (topic article, cover URL, follow state and title) feed text views, an image, two follow buttons
 * and the click listeners. setViewModel, invalidateAll and the onChange handlers only set bits in
 * dirtyFlags and request a rebind. executeBindings later takes those bits and refreshes only the
 * views whose inputs changed. Every mask it tests includes 0x10 (new view model) and 0x20 (full
 * refresh), so either one updates all dependent views.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;

import app.format.CountFormatter;
import app.topic.TopicViewModel;
import app.util2.AppUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.garrovan.business.account.interaction.FollowButton;
import com.garrovan.id.BR;
import com.garrovan.id.R;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.Interact;
import com.garrovan.widget.ReadMoreTextView;

public class ArticleDetailBinding extends UserProfileBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 10–21 of the array built by mapBindings; the constructor casts those
     * slots by number, so these indices must match the casts below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-change bits, read and written only inside synchronized (this) so that setters on
     * other threads and executeBindings do not lose bits.
     */
    public long dirtyFlags;
    /**
     * Cached listeners, built on the first bind that has a non-null view model and reused
     * afterwards; only their viewModel field is reassigned when the view model changes.
     */
    public ThirdClickListener firstClickListener;
    public FirstClickListener secondClickListener;
    public SecondClickListener thirdClickListener;
    /**
     * Slot 0 of the mapped array, the outermost view; it is not passed to the superclass
     * constructor, so it is kept here.
     */
    public final FrameLayout rootLayout;

    static {
        sViewsWithIds.put(R.id.contentLayout, 10);
        sViewsWithIds.put(R.id.app_bar_layout, 11);
        sViewsWithIds.put(R.id.collapsing_toolbar_layout, 12);
        sViewsWithIds.put(R.id.profileLayout, 13);
        sViewsWithIds.put(R.id.cover, 14);
        sViewsWithIds.put(R.id.topic_flag, 15);
        sViewsWithIds.put(R.id.join_text, 16);
        sViewsWithIds.put(R.id.divider, 17);
        sViewsWithIds.put(R.id.view_text, 18);
        sViewsWithIds.put(R.id.barrier, 19);
        sViewsWithIds.put(R.id.toolbar, 20);
        sViewsWithIds.put(R.id.view_pager, 21);
    }

    public ArticleDetailBinding(DataBindingComponent bindingComponent, View root) {
        // The array must hold 22 slots because sViewsWithIds uses indices up to 21; slots 0–9 are
        // the ones not listed there.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22,
                sIncludes, sViewsWithIds));
    }

    private ArticleDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots used by updateLiveDataRegistration (ids 0–3); the
        // cast order must follow the superclass constructor's parameter order.
        super(bindingComponent, root, 4,
                (AppBarLayout) bindings[11],
                (ImageView) bindings[1],
                (View) bindings[19],
                (CollapsingToolbarLayout) bindings[12],
                (CoordinatorLayout) bindings[10],
                (View) bindings[14],
                (ReadMoreTextView) bindings[6],
                (View) bindings[17],
                (FollowButton) bindings[8],
                (TextView) bindings[7],
                (FollowButton) bindings[5],
                (TextView) bindings[9],
                (TextView) bindings[3],
                (TextView) bindings[16],
                (ConstraintLayout) bindings[13],
                (TextView) bindings[2],
                (Toolbar) bindings[20],
                (ImageView) bindings[15],
                (TextView) bindings[4],
                (ViewPager) bindings[21],
                (TextView) bindings[18]);
        // Replaced by invalidateAll below, which leaves only 0x20 pending, so the first
        // executeBindings runs every block.
        this.dirtyFlags = -1L;
        // Tags on the mapped views are cleared once the views have been located.
        this.avatar.setTag(null);
        this.contentView.setTag(null);
        this.fakeFollow.setTag(null);
        this.fakeTitle.setTag(null);
        this.followButtonSecondary.setTag(null);
        this.followerCount.setTag(null);
        this.followingCount.setTag(null);
        this.rootLayout = ((FrameLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.likeCount.setTag(null);
        this.workCount.setTag(null);
        View view = root;
        // Lets DataBindingUtil.getBinding(root) return this binding.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setViewModel(TopicViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x10 is part of every mask in executeBindings, so a new view model re-reads all four
            // LiveData values and rebinds the listeners.
            this.dirtyFlags |= 16L;
        }
        notifyPropertyChanged(BR.viewModel);
        // Only schedules a rebind; the views change when executeBindings runs.
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits in one step, so a change that arrives while views are updating
        // sets fresh bits and triggers another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        FirstClickListener bioClickListener = null;
        ThirdClickListener secondaryClickListener = null;
        String avatarUrl = null;
        SecondClickListener followerClickListener = null;
        LiveData articleData = null;
        String titleValue = null;
        Integer boxedState = null;
        int state = 0;
        LiveData stateData = null;
        LiveData<String> avatarData = null;
        Article article = null;
        String articleTitle = null;
        TopicViewModel viewModel = this.viewModel;
        String articleContent = null;
        LiveData<String> titleData = null;
        Interact interact = null;
        long viewCount = 0;
        int favCount = 0;
        String favCountText = null;
        String viewCountText = null;

        // 0x31 means slot 0 changed, a new view model, or a full refresh.
        if ((dirtyFlags & (0x31L)) != 0L) {


            if (viewModel != null) {
                // read viewModel.getTopicData()
                articleData = viewModel.getTopicData();
            }
            // Observes the topic LiveData in slot 0 and replaces any earlier registration; null
            // drops it. Value changes reach onFieldChange only while a lifecycle owner is set on
            // this binding.
            updateLiveDataRegistration(0, articleData);
            if (articleData != null) {
                // read viewModel.getTopicData().getValue()
                article = (Article) articleData.getValue();
            }


            // A null view model, LiveData or value leaves title and content null, which clears
            // those texts.
            if (article != null) {
                articleTitle = article.getTitle();
                articleContent = article.getContent();
                interact = article.getInteract();
            }


            // Without an Interact both counts stay 0 and are still formatted, so the count views
            // do not keep numbers from an earlier article.
            if (interact != null) {
                favCount = interact.getFav_count();
                viewCount = interact.getView_count();
            }

            favCountText = CountFormatter.formatCount(favCount);
            viewCountText = CountFormatter.formatCount(viewCount);
        }


        if (((dirtyFlags & (0x32L)) != 0L)) {

            if (viewModel != null) {
                // read viewModel.getCoverUrl()
                avatarData = viewModel.getCoverUrl();
            }
            updateLiveDataRegistration(1, avatarData);
            if (avatarData != null) {
                // read viewModel.getCoverUrl().getValue()
                avatarUrl = avatarData.getValue();
            }
        }


        if (((dirtyFlags & (0x34L)) != 0L)) {

            if (viewModel != null) {
                // read viewModel.getFollowState()
                stateData = viewModel.getFollowState();
            }
            updateLiveDataRegistration(2, stateData);
            if (stateData != null) {
                // read viewModel.getFollowState().getValue()
                boxedState = (Integer) stateData.getValue();
            }


            // A missing follow state becomes 0; unboxing null directly would throw.
            if (boxedState != null) {
                state = boxedState;
            } else {
                state = 0;
            }
        }


        if (((dirtyFlags & (0x38L)) != 0L)) {

            if (viewModel != null) {
                // read viewModel.getTitle()
                titleData = viewModel.getTitle();
            }
            updateLiveDataRegistration(3, titleData);
            if (titleData != null) {
                // read viewModel.getTitle().getValue()
                titleValue = titleData.getValue();
            }
        }


        // Listeners are touched only when the view model itself changes or on a full refresh, not
        // on LiveData updates.
        if (((dirtyFlags & (0x30L)) != 0L)) {

            // The listeners are created lazily and reused. firstClickListener calls viewModel.b,
            // secondClickListener calls a, and thirdClickListener calls showDescription. All stay null when the
            // view model is null.
            if (viewModel != null) {
                // firstClickListener is a ThirdClickListener and goes to followButtonSecondary.
                // secondClickListener is a FirstClickListener and goes to fakeFollow.
                // thirdClickListener is a SecondClickListener and goes to contentView and
                // followerCount.
                secondaryClickListener = firstClickListener;
                if (secondaryClickListener == null) {
                    secondaryClickListener = new ThirdClickListener();
                    firstClickListener = secondaryClickListener;
                }
                // Reusing the cached instance keeps the same object on the view while pointing it
                // at the current view model.
                secondaryClickListener.viewModel = viewModel;
                bioClickListener = secondClickListener;
                if (bioClickListener == null) {
                    bioClickListener = new FirstClickListener();
                    secondClickListener = bioClickListener;
                }
                bioClickListener.viewModel = viewModel;
                followerClickListener = thirdClickListener;
                if (followerClickListener == null) {
                    followerClickListener = new SecondClickListener();
                    thirdClickListener = followerClickListener;
                }
                followerClickListener.viewModel = viewModel;
            }
        }
        if ((dirtyFlags & (0x32L)) != 0L) {

            // Loads the slot 1 cover URL into avatar; with no view model or no value, null is
            // passed.
            AppUtils.bindImageFromUrl(this.avatar, avatarUrl, null, null, 0, null, false, null, null, 0f, 0f);
        }
        if ((dirtyFlags & (0x30L)) != 0L) {

            // contentView and followerCount (the read-more text) share one listener, so both call
            // viewModel.showDescription.
            AppUtils.setDebouncedClickListener(this.contentView, followerClickListener);
            // When the view model is null, every listener local is still null, and null is passed
            // to each view.
            AppUtils.setDebouncedClickListener(this.fakeFollow, bioClickListener);
            AppUtils.setDebouncedClickListener(this.followButtonSecondary, secondaryClickListener);
            AppUtils.setDebouncedClickListener(this.followerCount, followerClickListener);
        }
        if ((dirtyFlags & (0x31L)) != 0L) {

            // likeCount shows the article title, followingCount the formatted fav count, and
            // workCount the formatted view count.
            TextViewBindingAdapter.setText(this.contentView, articleContent);
            TextViewBindingAdapter.setText(this.followingCount, favCountText);
            TextViewBindingAdapter.setText(this.likeCount, articleTitle);
            TextViewBindingAdapter.setText(this.workCount, viewCountText);
        }
        if ((dirtyFlags & (0x34L)) != 0L) {

            // Both follow buttons receive the same state, 0 when none is set.
            this.fakeFollow.setState(state);
            this.followButtonSecondary.setState(state);
        }
        if ((dirtyFlags & (0x38L)) != 0L) {

            TextViewBindingAdapter.setText(this.fakeTitle, titleValue);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True right after construction (0x20 pending) and after any setter or LiveData
            // change, until executeBindings clears the bits.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false.
        if (BR.viewModel == variableId) {
            setViewModel((TopicViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x20 alone already satisfies every mask.
            dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 topic, 1 cover URL, 2
        // follow state, 3 title. Returning true makes the base class schedule a rebind.
        switch (localFieldId) {
            case 0: {
                LiveData liveData = (LiveData) object;
                return onChangeCoverState(fieldId);
            }
            case 1: {
                LiveData liveData = (LiveData) object;
                return onChangeCountState(fieldId);
            }
            case 2: {
                LiveData liveData = (LiveData) object;
                return onChangeTitleState(fieldId);
            }
            case 3: {
                LiveData liveData = (LiveData) object;
                return onChangeItemState(fieldId);
            }
        }
        return false;
    }

    public final boolean onChangeItemState(int fieldId) {
        switch (fieldId) {
            // LiveData changes arrive with fieldId 0; bit 0x8 re-runs the title block (mask 0x38).
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public final boolean onChangeTitleState(int fieldId) {
        switch (fieldId) {
            // Slot 2 (follow state): bit 0x4 drives the 0x34 blocks.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public final boolean onChangeCountState(int fieldId) {
        switch (fieldId) {
            // Slot 1 (cover URL): bit 0x2 drives the 0x32 blocks.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public final boolean onChangeCoverState(int fieldId) {
        switch (fieldId) {
            // Slot 0 (topic article): bit 0x1 re-reads the article text and counts.
            case 0: {
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    // Listener Stub Implementations
    public static class FirstClickListener implements View.OnClickListener {
        /**
         * Assigned by executeBindings before the listener is attached to fakeFollow.
         */
        public TopicViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onFollowClick(arg0);
        }
    }
    public static class SecondClickListener implements View.OnClickListener {
        /**
         * Assigned during binding; this one instance serves both contentView and followerCount.
         */
        public TopicViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.showDescription(arg0);
        }
    }
    public static class ThirdClickListener implements View.OnClickListener {
        /**
         * Assigned during binding; attached to followButtonSecondary and, like FirstClickListener,
         * forwards to onFollowClick.
         */
        public TopicViewModel viewModel;

        @Override
        public void onClick(View arg0) {
            this.viewModel.onFollowClick(arg0);
        }
    }
}
