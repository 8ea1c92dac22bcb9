/*
 * Exposes the views of the topic selection card layout, namely cover, title, divider, subtitle and
 * action label, together with the TopicCardViewModel that a subclass binds through setViewModel.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.topic.card2.TopicCardViewModel;

import com.garrovan.id.R;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class CardSelectTopicBinding extends ViewDataBinding {

    @NonNull
    public final TextView actionLabel;

    @NonNull
    public final RoundedRectangleImageView cover;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView title;

    public TopicCardViewModel viewModel;

    /**
     * A subclass must pass the views in this parameter order, which differs from the field order.
     * _localFieldCount goes to ViewDataBinding, which uses it to size its tracking of observable
     * fields.
     */
    public CardSelectTopicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RoundedRectangleImageView cover
        , TextView title
        , View divider
        , TextView subtitle
        , View statistics2Spacer
        , TextView actionLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLabel = actionLabel;
        this.cover = cover;
        this.divider = divider;
        this.subtitle = subtitle;
        this.title = title;
    }
    public abstract void setViewModel(@Nullable TopicCardViewModel viewModel);
    @NonNull
    public static CardSelectTopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passes root and attachToRoot through to LayoutInflater, so a list adapter can pass its
        // parent with false to get that parent's layout params without adding the view.
        return ((CardSelectTopicBinding)ViewDataBinding.inflateInternal(inflater, R.layout.card_select_topic, root, attachToRoot, DataBindingUtil.getDefaultComponent()));
    }
}
