/*
 * A FrameLayout feed card that holds a video player surface for one article and reacts to player
 * callbacks by showing or hiding a progress bar and fading a cover image. The constructor takes
 * two activity-scoped view models and inflates the item_video_play_container layout into itself.
 * loadPlayData uses the article stored by bindArticle, and before that call the article is null.
 * Attaching to the window resets the cover and subscribes the ArticleCardViewModel. Detaching
 * calls stopIfOperatorView on VideoBizViewModel with this view and then unsubscribes the helper.
 */
package com.garrovan.business.feed.card.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.garrovan.id.R;
import com.garrovan.model.entity.Article;
import com.garrovan.model.entity.User;

import app.analytics.Analytics;
import app.databinding2.UploadProgressBinding;
import app.feed.article.ArticleCardViewModel;
import app.guide.HomeViewModel;
import app.video.databinding.VideoPlayerControl;
import app.video.view.PlayerControl;
import app.video.view.StateController;

import androidx.lifecycle.ViewModelProviders;
import androidx.databinding.DataBindingUtil;

import kotlin.jvm.internal.Intrinsics;

public final class VideoPlayContainer extends FrameLayout implements VideoPlayerControl {
    /**
     * Created in the constructor and also set as the layout binding's view model, so the layout
     * and this class act on the same helper instance.
     */
    public final ArticleCardViewModel interactionHelper;
    /**
     * Null until bindArticle runs.
     */
    public Article article;
    /**
     * Comes from ViewModelProviders.of(activity), so every container in the same activity gets the
     * same instance.
     */
    public VideoBizViewModel viewModel;
    public final HomeViewModel fragmentViewModel;
    public UploadProgressBinding binding;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ImageView videoCover = binding.iconView;
        Intrinsics.checkExpressionValueIsNotNull(videoCover, "mBinding.videoCover");
        // Full alpha brings back a cover that an earlier 1010 event in setVideoSize faded out, so
        // a reattached card shows its cover again.
        videoCover.setAlpha(1.0f);
        interactionHelper.subscribe();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The shared view model is given this container before the helper unsubscribes, which
        // pairs with the subscribe in onAttachedToWindow.
        viewModel.stopIfOperatorView(this);
        interactionHelper.unsubscribe();
    }

    @Override
    public void attachView(View videoView) {
        if (videoView == null) {
            Intrinsics.checkNotNullParameter(null, "videoView");
            throw null;
        }
    }

    /**
     * Maps player states onto the overlay. None restores the cover alpha and leaves the progress
     * bar as it was, Loading shows the progress bar, and every other state hides it.
     */
    @Override
    public void setListener(StateController.State status) {
        if (status == null) {
            Intrinsics.checkNotNullParameter(null, "status");
            throw null;
        }
        switch (status) {
            case None:
                ImageView videoCover = binding.iconView;
                Intrinsics.checkExpressionValueIsNotNull(videoCover, "mBinding.videoCover");
                videoCover.setAlpha(1.0f);
                break;
            case Loading:
                ProgressBar progressBar = binding.progressBar;
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "mBinding.progressHorizontal");
                progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                progressBar = binding.progressBar;
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "mBinding.progressHorizontal");
                progressBar.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setPlayState(int state) {
    }

    /**
     * Only the cover alpha is reset; the progress bar keeps whatever visibility it last had.
     */
    @Override
    public void resetPlayer() {
        ImageView videoCover = binding.iconView;
        Intrinsics.checkExpressionValueIsNotNull(videoCover, "mBinding.videoCover");
        videoCover.setAlpha(1.0f);
    }

    /**
     * Only two event codes change anything. For 1009, the progress bar is shown when more is 0 and
     * hidden for any other value. For 1010, the cover animates to transparent over 200 ms. Other
     * codes are ignored, and the cover returns to full alpha only through None, resetPlayer or
     * reattaching.
     */
    @Override
    public void setVideoSize(PlayerControl videoClient, int type, int more) {
        if (videoClient == null) {
            Intrinsics.checkNotNullParameter(null, "videoClient");
            throw null;
        }
        ProgressBar progressBar;
        switch (type) {
            case 1009:
                progressBar = binding.progressBar;
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "mBinding.progressHorizontal");
                progressBar.setVisibility(more == 0 ? View.VISIBLE : View.GONE);
                break;
            case 1010:
                binding.iconView.animate().alpha(0.0f).setDuration(200L).start();
                break;
        }
    }

    /**
     * The binding's container frame is returned as the parent into which the player places its
     * video view.
     */
    @Override
    public ViewGroup getVideoViewContainer() {
        FrameLayout videoContainer = binding.container;
        Intrinsics.checkExpressionValueIsNotNull(videoContainer, "mBinding.videoContainer");
        return videoContainer;
    }

    @Override
    public void hideControls() {
    }

    /**
     * Stores the article, binds it together with the shared HomeViewModel into the helper, and
     * runs pending data-binding work at once, so the card shows the new values before the exposure
     * event with type "article" and the article id is logged.
     */
    public final void bindArticle(Article article) {
        if (article == null) {
            Intrinsics.checkNotNullParameter(null, "article");
            throw null;
        } else {
            this.article = article;
            this.interactionHelper.bind(article, fragmentViewModel);
            binding.executePendingBindings();
            Analytics.trackExposure(Analytics.INSTANCE, this, "article", article.getId(), article, null, 16);
        }
    }

    /**
     * Passes this container and the stored article to the video view model, then posts the
     * author's id to the shared current-user LiveData. postValue can be called off the main
     * thread, and null is posted when there is no article or the article has no user.
     */
    public final void loadPlayData() {
        viewModel.bindArticle(this, article);
        androidx.lifecycle.MutableLiveData<String> stateHolder = fragmentViewModel.getCurrentUserId();
        Article article = this.article;
        User user;
        stateHolder.postValue(article != null && (user = article.getUser()) != null ? user.getId() : null);
    }

    /**
     * The subtitle TextView is handed to the helper, which sets up comment clicks on it.
     */
    public final void bindCommentView() {
        TextView comment = binding.subtitleText;
        Intrinsics.checkExpressionValueIsNotNull(comment, "mBinding.comment");
        interactionHelper.onCommentClick(comment);
    }

    /**
     * The context must be a FragmentActivity, because it is cast to one to reach the
     * activity-scoped view models; any other context throws ClassCastException. attrs must be
     * non-null, so this constructor serves inflation from XML.
     */
    public VideoPlayContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (attrs == null) {
            Intrinsics.checkNotNullParameter(null, "attrs");
            throw null;
        } else {
            Object item = ViewModelProviders.of((FragmentActivity) context).get(VideoBizViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(item, "ViewModelProviders.of(co\u2026del::class.java\n        )");
            this.viewModel = (VideoBizViewModel) item;
            item = ViewModelProviders.of((FragmentActivity) context).get(HomeViewModel.class);
            Intrinsics.checkExpressionValueIsNotNull(item, "ViewModelProviders.of(co\u2026ewModel::class.java\n    )");
            this.fragmentViewModel = (HomeViewModel) item;

            // With attachToRoot true, the inflated layout becomes a child of this frame, and the
            // binding's views sit inside this view.
            ViewDataBinding viewDataBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_video_play_container, this, true);
            Intrinsics.checkExpressionValueIsNotNull(viewDataBinding, "DataBindingUtil.inflate(\u2026 this,\n        true\n    )");
            this.binding = (UploadProgressBinding) viewDataBinding;
            // The helper is created after the binding exists, so it can be set as the binding's
            // view model right away.
            this.interactionHelper = new ArticleCardViewModel();
            binding.setViewModel(this.interactionHelper);
        }
    }
}
