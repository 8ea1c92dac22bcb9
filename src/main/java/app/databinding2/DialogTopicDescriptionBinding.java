/*
 * Base binding for the dialog_topic_home_description layout. It holds a container frame, a title
 * text view and the topic and topicExtra variables, whose setters are left to subclasses.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.topic.TopicHomeDialog;
import app.topic.TopicViewModel;
import com.garrovan.id.R;

public abstract class DialogTopicDescriptionBinding extends ViewDataBinding {
    public final FrameLayout container;
    public TopicViewModel topic;
    public TopicHomeDialog topicExtra;
    public final TextView titleText;

    public DialogTopicDescriptionBinding(Object obj, View view, int localFieldCount, FrameLayout frameLayout, TextView textView) {
        super(obj, view, localFieldCount);
        this.container = frameLayout;
        this.titleText = textView;
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root
     * wherever it is shown.
     */
    public static DialogTopicDescriptionBinding inflate(LayoutInflater layoutInflater) {
        return (DialogTopicDescriptionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.dialog_topic_home_description, null, false, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setTopic(TopicViewModel topicViewModel);

    public abstract void setTopicExtra(TopicHomeDialog topicHomeDialog);
}
