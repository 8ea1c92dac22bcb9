package app.topic;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.databinding2.DialogTopicDescriptionBinding;

/** Bottom sheet with the topic's full description; a tap on it closes it. */
public class TopicHomeDialog extends BottomSheetDialog {

    public TopicHomeDialog(Context context, TopicViewModel topic) {
        super(context);
        DialogTopicDescriptionBinding binding = DialogTopicDescriptionBinding.inflate(LayoutInflater.from(context));
        if (context instanceof LifecycleOwner) {
            binding.setLifecycleOwner((LifecycleOwner) context);
        }
        binding.setTopic(topic);
        binding.setTopicExtra(this);
        setContentView(binding.getRoot());
    }
}
