/*
 * Binds one article feed card to an ArticleCardViewModel. executeBindings reads the model's
 * observable fields and pushes author name, counts, like icon, follow and topic visibility, avatar
 * and first image into the card's views. Changes arrive as bits in dirtyFlags, set by
 * setViewModel, invalidateAll or the per-field handlers that onFieldChange dispatches to, and each
 * bit picks which groups are re-read and re-applied on the next pass. Eleven of the fourteen
 * mapped views are fields inherited from UploadProgressBinding. Clicks go through eight cached
 * listener objects that are pointed at the current view model whenever it changes.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import app.feed.article.ArticleCardViewModel;
import app.util2.AppUtils;

import com.garrovan.id.R;
import com.garrovan.model.entity.Image;
import com.garrovan.widget.AvatarImageView;
import com.garrovan.widget.RoundTextView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class FeedItemBinding extends UploadProgressBinding  {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;

    /**
     * Maps three view IDs to their slots in the 14-entry array that mapBindings fills: 11 for the
     * video container, 12 for the horizontal progress bar and 13 for the interact container.
     */
    @Nullable
    public static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.video_container, 11);
        viewsWithIds.put(R.id.progress_horizontal, 12);
        viewsWithIds.put(R.id.interact_container, 13);
    }
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final AvatarImageView avatar;
    @NonNull
    public final View divider;
    /**
     * Holds one bit per binding source. Bits 0x1 to 0x2000 follow local observable slots 0 to 13
     * in onFieldChange order, 0x4000 marks a new view model and 0x8000 a full invalidation. The -1
     * start value is replaced by 0x8000 when the constructor calls invalidateAll, and later writes
     * to the field happen under synchronized(this).
     */
    public long dirtyFlags = -1L;

    // cached click listeners, rebound to the current view model
    public FollowClickListener followClickListener;
    /**
     * Each cache starts null and is created at most once in executeBindings, then reused with its
     * viewModel overwritten, so a view keeps the same listener object across view model changes.
     */
    public AvatarClickListener avatarClickListener;
    public ShareClickListener shareClickListener;
    public ProductClickListener productClickListener;
    public LikeClickListener likeClickListener;
    public UserNameClickListener userNameClickListener;
    public TopicClickListener topicClickListener;
    public CommentClickListener commentClickListener;


    /**
     * Fills a 14-slot array from the inflated view tree and hands it to the private constructor.
     * The array is built inside the this(...) argument because the delegated constructor call must
     * come first.
     */
    public FeedItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root) {
        this(dataBindingComponent, root, mapBindings(dataBindingComponent, root, 14, includes, viewsWithIds));
    }

    /**
     * Slots 0, 5 and 6 become root, avatar and divider here. The other eleven are cast and given
     * to UploadProgressBinding in its parameter order, so slot indices and that order must stay in
     * step with the layout.
     */
    private FeedItemBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View root, Object[] _bindings) {
        super(dataBindingComponent, root, 14
                , (TextView) _bindings[3]
                , (TextView) _bindings[8]
                , (LinearLayout) _bindings[13]
                , (TextView) _bindings[7]
                , (MaterialProgressBar) _bindings[12]
                , (TextView) _bindings[9]
                , (TextView) _bindings[10]
                , (RoundTextView) _bindings[2]
                , (FrameLayout) _bindings[11]
                , (ImageView) _bindings[1]
                , (TextView) _bindings[4]);

        // Resets the tags of the bound views once mapping is done. The three views found by ID
        // (slots 11 to 13) are left untouched.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.percentText.setTag(null);
        this.root = (ConstraintLayout) _bindings[0];
        this.root.setTag(null);
        this.avatar = (AvatarImageView) _bindings[5];
        this.avatar.setTag(null);
        this.divider = (View) _bindings[6];
        this.divider.setTag(null);
        this.sizeText.setTag(null);
        this.speedText.setTag(null);
        this.cancelButton.setTag(null);
        this.iconView.setTag(null);
        this.statusText.setTag(null);
        // Stores this binding on the root view under the data binding tag id, so the binding can
        // be looked up from that view later.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Sets dirtyFlags to exactly 0x8000, so the first executeBindings applies every group.
        invalidateAll();
    }


    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copies and clears the flags under the lock. A change reported while the views are being
        // updated therefore sets fresh bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Reads the view model once, and every null check below uses this local, so a setViewModel
        // arriving mid-pass does not mix two models into one pass.
        ArticleCardViewModel viewModel = this.viewModel;
        String viewModelCommentCountGet = null;
        ObservableField<String> viewModelCommentCount = null;
        boolean viewModelFollowedGet = false;
        String viewModelAuthorNameGet = null;
        boolean viewModelIsSelfGetInverse = false;
        FollowClickListener viewModelOnFollowClick = null;
        boolean viewModelFollowedGetInverse = false;
        ObservableBoolean viewModelIsSelf = null;
        AvatarClickListener viewModelOnAvatarClick = null;
        ObservableBoolean viewModelFollowed = null;
        ShareClickListener viewModelOnShareClick = null;
        boolean viewModelAuditShowingGetInverse = false;
        boolean viewModelLikedGet = false;
        ProductClickListener viewModelOnProductClick = null;
        ObservableField<String> viewModelAuthorName = null;
        Drawable viewModelLikedBooleanDrawableViewM = null;
        ImageView.ScaleType viewModelPortraitBooleanScaleTypeFITCENTERImageViewScaleTypeCENTERCROP = null;
        ObservableField<String> viewModelDisplayInfo = null;
        LikeClickListener viewModelOnLikeClick = null;
        String viewModelDisplayInfoGet = null;
        ObservableInt viewModelIconSize = null;
        String viewModelLikeCountGet = null;
        int viewModelIconSizeGet = 0;
        ObservableField<String> viewModelAvatarUrl = null;
        UserNameClickListener viewModelOnUserNameClick = null;
        boolean viewModelTopicTitleGetIsEmptyInverse = false;
        ObservableField<String> viewModelTopicTitle = null;
        boolean viewModelAuditShowingGet = false;
        String viewModelTopicTitleGet = null;
        ObservableField<java.lang.Boolean> viewModelHasProduct = null;
        CommentClickListener viewModelOnCommentClick = null;
        ObservableField<Image> viewModelFirstImage = null;
        boolean viewModelIsSelfGet = false;
        String viewModelAvatarUrlGet = null;
        ObservableBoolean viewModelAuditShowing = null;
        boolean viewModelHasProductGet = false;
        ObservableField<String> viewModelLikeCount = null;
        Image viewModelFirstImageGet = null;
        ObservableBoolean viewModelPortrait = null;
        TopicClickListener viewModelOnTopicClick = null;
        ObservableBoolean viewModelLiked = null;
        boolean viewModelPortraitGet = false;

        // 0xffff covers the fourteen field bits plus the view model and invalidate bits. Each
        // group below tests its own bit together with 0xc000, so a new view model or invalidateAll
        // re-reads all of them.
        if ((dirtyFlags & 0xffffL) != 0) {


            // Listeners are only touched when the view model itself changed or everything was
            // invalidated. With a null view model the locals stay null, so the click setup further
            // down passes null for every view.
            if ((dirtyFlags & 0xc000L) != 0 && viewModel != null) {
                        // read viewModel::onAvatarClick
                        viewModelOnAvatarClick = avatarClickListener;
                        if (viewModelOnAvatarClick == null) {
                            viewModelOnAvatarClick = new AvatarClickListener();
                            avatarClickListener = viewModelOnAvatarClick;
                        }
                        viewModelOnAvatarClick.viewModel = viewModel;
                        // read viewModel::onShareClick
                        viewModelOnShareClick = shareClickListener;
                        if (viewModelOnShareClick == null) {
                            viewModelOnShareClick = new ShareClickListener();
                            shareClickListener = viewModelOnShareClick;
                        }
                        viewModelOnShareClick.viewModel = viewModel;
                        // read viewModel::onProductClick
                        viewModelOnProductClick = productClickListener;
                        if (viewModelOnProductClick == null) {
                            viewModelOnProductClick = new ProductClickListener();
                            productClickListener = viewModelOnProductClick;
                        }
                        viewModelOnProductClick.viewModel = viewModel;
                        // read viewModel::onLikeClick
                        viewModelOnLikeClick = likeClickListener;
                        if (viewModelOnLikeClick == null) {
                            viewModelOnLikeClick = new LikeClickListener();
                            likeClickListener = viewModelOnLikeClick;
                        }
                        viewModelOnLikeClick.viewModel = viewModel;
                        // read viewModel::onUserNameClick
                        viewModelOnUserNameClick = userNameClickListener;
                        if (viewModelOnUserNameClick == null) {
                            viewModelOnUserNameClick = new UserNameClickListener();
                            userNameClickListener = viewModelOnUserNameClick;
                        }
                        viewModelOnUserNameClick.viewModel = viewModel;
                        // read viewModel::onTopicClick
                        viewModelOnTopicClick = topicClickListener;
                        if (viewModelOnTopicClick == null) {
                            viewModelOnTopicClick = new TopicClickListener();
                            topicClickListener = viewModelOnTopicClick;
                        }
                        viewModelOnTopicClick.viewModel = viewModel;
                        // read viewModel::onCommentClick
                        viewModelOnCommentClick = commentClickListener;
                        if (viewModelOnCommentClick == null) {
                            viewModelOnCommentClick = new CommentClickListener();
                            commentClickListener = viewModelOnCommentClick;
                        }
                        viewModelOnCommentClick.viewModel = viewModel;
                        // read viewModel::onFollowClick
                        viewModelOnFollowClick = followClickListener;
                        if (viewModelOnFollowClick == null) {
                            viewModelOnFollowClick = new FollowClickListener();
                            followClickListener = viewModelOnFollowClick;
                        }
                        viewModelOnFollowClick.viewModel = viewModel;
            }
            if ((dirtyFlags & 0xc002L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.commentCount
                        viewModelCommentCount = viewModel.getCommentCountText();
                    }
                    // Points observation slot 1 at the current field, replacing whatever was
                    // watched there before. A null field drops the old registration, so an old
                    // model's field no longer triggers rebinds.
                    updateRegistration(1, viewModelCommentCount);


                    if (viewModelCommentCount != null) {
                        // read viewModel.commentCount.get()
                        viewModelCommentCountGet = viewModelCommentCount.get();
                    }
            }
            // Example: portrait.get() true gives CENTER_CROP. A null view model or null portrait
            // field leaves the local false, which gives FIT_CENTER.
            if ((dirtyFlags & 0xc004L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.portrait
                        viewModelPortrait = viewModel.isPortrait();
                    }
                    updateRegistration(2, viewModelPortrait);


                    if (viewModelPortrait != null) {
                        // read viewModel.portrait.get()
                        viewModelPortraitGet = viewModelPortrait.get();
                    }
                if((dirtyFlags & 0xc004L) != 0) {
                    if(viewModelPortraitGet) {
                            dirtyFlags |= 0x20000L;
                    }
                    else {
                            dirtyFlags |= 0x10000L;
                    }
                }


                    // read viewModel.portrait.get() ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER
                    viewModelPortraitBooleanScaleTypeFITCENTERImageViewScaleTypeCENTERCROP = ((viewModelPortraitGet) ? (ImageView.ScaleType.CENTER_CROP) : (ImageView.ScaleType.FIT_CENTER));
            }
            // The mask 0xc009 also includes the isSelf bit 0x1, so a change to isSelf re-reads
            // followed, because the follow view depends on both.
            if ((dirtyFlags & 0xc009L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.followed
                        viewModelFollowed = viewModel.getFollowed();
                    }
                    updateRegistration(3, viewModelFollowed);


                    if (viewModelFollowed != null) {
                        // read viewModel.followed.get()
                        viewModelFollowedGet = viewModelFollowed.get();
                    }

                    // read !viewModel.followed.get()
                    viewModelFollowedGetInverse = !viewModelFollowedGet;
                // Setting 0x80000 when not followed is what enables the isSelf read after this
                // block. In the followed case, 0x40000 is set and isSelf is left unread.
                if((dirtyFlags & 0xc009L) != 0) {
                    if(viewModelFollowedGetInverse) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
            }
            if ((dirtyFlags & 0xc010L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.authorName
                        viewModelAuthorName = viewModel.getAuthorName();
                    }
                    updateRegistration(4, viewModelAuthorName);


                    if (viewModelAuthorName != null) {
                        // read viewModel.authorName.get()
                        viewModelAuthorNameGet = viewModelAuthorName.get();
                    }
            }
            // The displayInfo text read here is applied to statusText near the end of the pass.
            if ((dirtyFlags & 0xc020L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.displayInfo
                        viewModelDisplayInfo = viewModel.getDisplayInfo();
                    }
                    updateRegistration(5, viewModelDisplayInfo);


                    if (viewModelDisplayInfo != null) {
                        // read viewModel.displayInfo.get()
                        viewModelDisplayInfoGet = viewModelDisplayInfo.get();
                    }
            }
            if ((dirtyFlags & 0xc040L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.topicTitle
                        viewModelTopicTitle = viewModel.getTopicTitle();
                    }
                    updateRegistration(6, viewModelTopicTitle);


                    // TextUtils.isEmpty is true for both null and "", so the topic view is passed
                    // true only for a title with at least one character.
                    if (viewModelTopicTitle != null) {
                        // read viewModel.topicTitle.get()
                        viewModelTopicTitleGet = viewModelTopicTitle.get();
                    }


                    // read !TextUtils.isEmpty(viewModel.topicTitle.get())
                    viewModelTopicTitleGetIsEmptyInverse = !TextUtils.isEmpty(viewModelTopicTitleGet);
            }
            if ((dirtyFlags & 0xc080L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.hasProduct
                        viewModelHasProduct = viewModel.getHasProduct();
                    }
                    // The safeUnbox below turns a missing field or a null Boolean into false, so
                    // hasProduct defaults to false instead of throwing on unboxing.
                    updateRegistration(7, viewModelHasProduct);


                    // read viewModel.hasProduct.get()
                    viewModelHasProductGet = safeUnbox(viewModelHasProduct != null ? viewModelHasProduct.get() : null);
            }
            // The Image read here goes only to iconView; a null view model or null field passes
            // null to the image call.
            if ((dirtyFlags & 0xc100L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.firstImage
                        viewModelFirstImage = viewModel.getFirstImage();
                    }
                    updateRegistration(8, viewModelFirstImage);


                    if (viewModelFirstImage != null) {
                        // read viewModel.firstImage.get()
                        viewModelFirstImageGet = viewModelFirstImage.get();
                    }
            }
            // Icon size and avatar URL share one group (0x200 or 0x800 with 0xc000) because both
            // feed the single avatar image call, so a change to either re-reads both.
            if ((dirtyFlags & 0xca00L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.iconSize
                        viewModelIconSize = viewModel.getIconSize();
                        // read viewModel.avatarUrl
                        viewModelAvatarUrl = viewModel.getAvatarUrl();
                    }
                    updateRegistration(9, viewModelIconSize);
                    updateRegistration(11, viewModelAvatarUrl);


                    if (viewModelIconSize != null) {
                        // read viewModel.iconSize.get()
                        viewModelIconSizeGet = viewModelIconSize.get();
                    }
                    if (viewModelAvatarUrl != null) {
                        // read viewModel.avatarUrl.get()
                        viewModelAvatarUrlGet = viewModelAvatarUrl.get();
                    }
            }
            // The like count text read here goes to percentText, the same view that carries the
            // like icon.
            if ((dirtyFlags & 0xc400L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.likeCount
                        viewModelLikeCount = viewModel.getLikeCountText();
                    }
                    updateRegistration(10, viewModelLikeCount);


                    if (viewModelLikeCount != null) {
                        // read viewModel.likeCount.get()
                        viewModelLikeCountGet = viewModelLikeCount.get();
                    }
            }
            // Loads ic_liked_feed or ic_like_feed through percentText's resources. The 0x200000
            // and 0x100000 bits record that choice on the local snapshot only.
            if ((dirtyFlags & 0xd000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.liked
                        viewModelLiked = viewModel.getLiked();
                    }
                    updateRegistration(12, viewModelLiked);


                    if (viewModelLiked != null) {
                        // read viewModel.liked.get()
                        viewModelLikedGet = viewModelLiked.get();
                    }
                if((dirtyFlags & 0xd000L) != 0) {
                    if(viewModelLikedGet) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read viewModel.liked.get() ? @drawable/ic_liked_feed : @drawable/ic_like_feed
                    viewModelLikedBooleanDrawableViewM = viewModelLikedGet
                            ? getDrawableFromResource(percentText, R.drawable.ic_liked_feed)
                            : getDrawableFromResource(percentText, R.drawable.ic_like_feed);
            }
            // auditShowing is inverted, so sizeText gets true while the audit flag is false, null
            // or unset.
            if ((dirtyFlags & 0xe000L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.auditShowing
                        viewModelAuditShowing = viewModel.getAuditShowing();
                    }
                    updateRegistration(13, viewModelAuditShowing);


                    if (viewModelAuditShowing != null) {
                        // read viewModel.auditShowing.get()
                        viewModelAuditShowingGet = viewModelAuditShowing.get();
                    }


                    // read !viewModel.auditShowing.get()
                    viewModelAuditShowingGetInverse = !viewModelAuditShowingGet;
            }
        }
        // Example: followed false and isSelf false give true for the divider view; followed true
        // gives false without isSelf being read.
        boolean getFollowedViewModelFollowedviewModelIsSelfGetInver = false;
        // isSelf is read and observed only when the follow group ran this pass and followed is
        // false, the only case where isSelf can change the result of the && below.
        if ((dirtyFlags & 0x80000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isSelf
                    viewModelIsSelf = viewModel.isSelf();
                }
                updateRegistration(0, viewModelIsSelf);


                if (viewModelIsSelf != null) {
                    // read viewModel.isSelf.get()
                    viewModelIsSelfGet = viewModelIsSelf.get();
                }

                // read !viewModel.isSelf.get()
                viewModelIsSelfGetInverse = !viewModelIsSelfGet;
        }



            // read !viewModel.followed.get()                        && !viewModel.isSelf.get()
            getFollowedViewModelFollowedviewModelIsSelfGetInver = (dirtyFlags & 0xc009L) != 0 && (viewModelFollowedGetInverse) && (viewModelIsSelfGetInverse);
        // Click targets pair views with actions: titleText to user name, subtitleText to comments,
        // percentText to like, avatar to avatar, divider to follow, sizeText to share, speedText
        // to product and cancelButton to topic.
        if ((dirtyFlags & 0xc000L) != 0) {

            AppUtils.setDebouncedClickListener(this.titleText, viewModelOnUserNameClick);
            AppUtils.setDebouncedClickListener(this.subtitleText, viewModelOnCommentClick);
            AppUtils.setDebouncedClickListener(this.percentText, viewModelOnLikeClick);
            AppUtils.setDebouncedClickListener(this.avatar, viewModelOnAvatarClick);
            AppUtils.setDebouncedClickListener(this.divider, viewModelOnFollowClick);
            AppUtils.setDebouncedClickListener(this.sizeText, viewModelOnShareClick);
            AppUtils.setDebouncedClickListener(this.speedText, viewModelOnProductClick);
            AppUtils.setDebouncedClickListener(this.cancelButton, viewModelOnTopicClick);
        }
        // The author name goes to titleText, and a null name is passed through as null.
        if ((dirtyFlags & 0xc010L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, viewModelAuthorNameGet);
        }
        if ((dirtyFlags & 0xc002L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, viewModelCommentCountGet);
        }
        // setDrawableTop places the liked or unliked icon. The next calls read the view's
        // drawables and write back left, right and bottom (indices 0, 2 and 3) with the same top
        // icon.
        if ((dirtyFlags & 0xd000L) != 0) {

            // put the like icon on top of the like count text
            TextView likeView = this.percentText;
            TextViewBindingAdapter.setDrawableTop(likeView, viewModelLikedBooleanDrawableViewM);
            Drawable[] compoundDrawables = likeView.getCompoundDrawables();
            likeView.setCompoundDrawables(compoundDrawables[0], viewModelLikedBooleanDrawableViewM, compoundDrawables[2], compoundDrawables[3]);
        }
        if ((dirtyFlags & 0xc400L) != 0) {

            TextViewBindingAdapter.setText(this.percentText, viewModelLikeCountGet);
        }
        // Passes the default small avatar drawable for both drawable arguments and iconSize as
        // both float sizes. For example, iconSize 48 becomes 48f, 48f, and a null view model gives
        // 0f, 0f.
        if ((dirtyFlags & 0xca00L) != 0) {

            AppUtils.bindImageFromUrl(this.avatar, viewModelAvatarUrlGet,
                    getDrawableFromResource(this.avatar, R.drawable.ic_avatar_default_small),
                    getDrawableFromResource(this.avatar, R.drawable.ic_avatar_default_small),
                    0, null, false, null, null, (float) viewModelIconSizeGet, (float) viewModelIconSizeGet);
        }
        // divider acts as the follow control here and is passed true only when the user is neither
        // followed nor self.
        if ((dirtyFlags & 0xc009L) != 0) {

            AppUtils.setVisibleOrGone(this.divider, getFollowedViewModelFollowedviewModelIsSelfGetInver);
        }
        if ((dirtyFlags & 0xe000L) != 0) {

            AppUtils.setVisibleOrGone(this.sizeText, viewModelAuditShowingGetInverse);
        }
        if ((dirtyFlags & 0xc080L) != 0) {

            // speedText is the product entry, and its visibility follows hasProduct.
            AppUtils.setVisibleOrGone(this.speedText, viewModelHasProductGet);
        }
        // cancelButton carries the topic title and is passed visible only when that title is
        // non-empty.
        if ((dirtyFlags & 0xc040L) != 0) {

            TextViewBindingAdapter.setText(this.cancelButton, viewModelTopicTitleGet);
            AppUtils.setVisibleOrGone(this.cancelButton, viewModelTopicTitleGetIsEmptyInverse);
        }
        // iconView shows the first image. Its scale type follows portrait, and the image is bound
        // with no URL, no drawables and sizes of 0f.
        if ((dirtyFlags & 0xc004L) != 0) {

            this.iconView.setScaleType(viewModelPortraitBooleanScaleTypeFITCENTERImageViewScaleTypeCENTERCROP);
        }
        if ((dirtyFlags & 0xc100L) != 0) {

            AppUtils.bindImageFromUrl(this.iconView, null, null, null, 0, null, false, null, viewModelFirstImageGet, 0f, 0f);
        }
        if ((dirtyFlags & 0xc020L) != 0) {

            TextViewBindingAdapter.setText(this.statusText, viewModelDisplayInfoGet);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public static class AvatarClickListener implements android.view.View.OnClickListener {
        /**
         * Each listener class forwards its click to one ArticleCardViewModel method.
         * executeBindings sets viewModel before the listener reaches a view, and onClick
         * dereferences it without a null check.
         */
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onAvatarClick(view);
        }
    }
    /**
     * The share, product, like, user name, topic, comment and follow listeners follow the same
     * pattern, each attached to a different view in executeBindings.
     */
    public static class ShareClickListener implements android.view.View.OnClickListener {
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onShareClick(view);
        }
    }
    public static class ProductClickListener implements android.view.View.OnClickListener {
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onProductClick(view);
        }
    }
    public static class LikeClickListener implements android.view.View.OnClickListener {
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onLikeClick(view);
        }
    }
    public static class UserNameClickListener implements android.view.View.OnClickListener {
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onUserNameClick(view);
        }
    }
    public static class TopicClickListener implements android.view.View.OnClickListener {
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onTopicClick(view);
        }
    }
    public static class CommentClickListener implements android.view.View.OnClickListener {
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onCommentClick(view);
        }
    }
    public static class FollowClickListener implements android.view.View.OnClickListener {
        public ArticleCardViewModel viewModel;
        @Override
        public void onClick(android.view.View view) {
            this.viewModel.onFollowClick(view);
        }
    }
    @Override
    public void setViewModel(@Nullable ArticleCardViewModel viewModel) {
        // The model is assigned before 0x4000 is marked, so the next pass reads the new one.
        // requestRebind then schedules that pass instead of running it here.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x4000L;
        }
        // 9 is the binding variable id of viewModel
        notifyPropertyChanged(9);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (9 == variableId) {
            setViewModel((ArticleCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration in executeBindings, 0 to 13. The
        // return value tells the framework whether to request a rebind, and unknown slots give
        // false.
        switch (localFieldId) {
            case 0 :
                return onIsSelfChanged(fieldId);
            case 1 :
                return onCommentCountChanged(fieldId);
            case 2 :
                return onPortraitChanged(fieldId);
            case 3 :
                return onFollowedChanged(fieldId);
            case 4 :
                return onAuthorNameChanged(fieldId);
            case 5 :
                return onDisplayInfoChanged(fieldId);
            case 6 :
                return onTopicTitleChanged(fieldId);
            case 7 :
                return onHasProductChanged(fieldId);
            case 8 :
                return onFirstImageChanged(fieldId);
            case 9 :
                return onIconSizeChanged(fieldId);
            case 10 :
                return onLikeCountChanged(fieldId);
            case 11 :
                return onAvatarUrlChanged(fieldId);
            case 12 :
                return onLikedChanged(fieldId);
            case 13 :
                return onAuditShowingChanged(fieldId);
        }
        return false;
    }
    /**
     * Each handler below reacts only to fieldId 0, a change to the whole observable. It ORs in its
     * slot's bit, 1 shifted left by the slot (slot 4 gives 0x10), and returns true; other field
     * ids return false.
     */
    public final boolean onIsSelfChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onCommentCountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onPortraitChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFollowedChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    public final boolean onAuthorNameChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onDisplayInfoChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onTopicTitleChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    public final boolean onHasProductChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onFirstImageChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onIconSizeChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLikeCountChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    public final boolean onAvatarUrlChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    public final boolean onLikedChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    public final boolean onAuditShowingChanged(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    this.dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8000L;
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
}
