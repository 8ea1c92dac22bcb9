/*
 * Holds the views of the topic card layout and the TopicCard2 that fills them. inflate builds the
 * layout and returns its binding. CardTopicBindingImpl supplies setViewModel: it stores the model
 * and queues a rebind that writes the title, follow text, image and views text into these views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.topic.card.TopicCard2;
import com.garrovan.id.R;
import com.garrovan.widget.RoundedRectangleImageView;

public abstract class CardTopicBinding extends ViewDataBinding {
    // variables
    public TopicCard2 viewModel;
    // views
    public final TextView subtitleText;
    public final TextView tagText;
    public final RoundedRectangleImageView coverImage;
    public final TextView titleText;

    public CardTopicBinding(Object bindingComponent, View root, int localFieldCount,
                            RoundedRectangleImageView coverImage, TextView titleText, TextView subtitleText, View topicFlag, TextView tagText) {
        super(bindingComponent, root, localFieldCount);
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tagText = tagText;
    }

    /**
     * Inflates card_topic with the default binding component and casts the binding that
     * inflateInternal creates to this type. attachToRoot works as it does with LayoutInflater:
     * when false, root only supplies layout parameters.
     */
    public static CardTopicBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return (CardTopicBinding) ViewDataBinding.inflateInternal(inflater, R.layout.card_topic, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(TopicCard2 viewModelIn);
}
