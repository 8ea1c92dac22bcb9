/*
 * Binds a dialog layout so that its title text shows the content of the Article held in a
 * TopicViewModel's LiveData, and a click on its container cancels the bound TopicHomeDialog.
 * Setters set bits in mDirtyFlags and ask for a rebind. LiveData callbacks set a bit and return
 * true, which makes the base class schedule the rebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views whose bits are set. The LiveData is
 * observed through local field slot 0, which is registered again on each text rebind so that a new
 * Article value marks bit 0 and refreshes the text.
 */
package app.databinding2;

import androidx.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import h.a.click.PositionClickListener;
import app.topic.TopicHomeDialog;
import app.topic.TopicViewModel;
import app.util2.AppUtils;
import com.garrovan.model.entity.Article;

public class ArticleTextBinding extends DialogTopicDescriptionBinding implements PositionClickListener.PositionAction {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    // Bit 0: topic data, bit 1: topic, bit 2: dialog, bit 3: full rebind.
    public long mDirtyFlags = -1L;
    public final ConstraintLayout mboundView0;
    /**
     * Built once in the constructor and attached to the container only on a full rebind.
     */
    public final View.OnClickListener mCallback21;

    public ArticleTextBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array: slot 0 is the root ConstraintLayout, slot 1 the
        // title TextView and slot 2 the container FrameLayout. With no id map, these views are
        // found by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ArticleTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed fields; slot 0 is later used for the topic's LiveData.
        super(bindingComponent, root, 1, (FrameLayout) bindings[2], (TextView) bindings[1]);
        this.container.setTag(null);
        this.titleText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be looked up again from that view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        this.mCallback21 = new PositionClickListener(this, 1);
        // Schedules the first full bind (bit 3), which attaches the click listener and sets the
        // title.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 3 alone marks a full rebind; both masks in executeBindings (0xb and 0x8) include
            // it, so every view is refreshed.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 8 and 1 select topic and topicExtra; any other id returns false so the caller knows
        // this layout has no such variable.
        if (8 == variableId) {
            setTopic((TopicViewModel) variable);
        }
        else if (1 == variableId) {
            setTopicExtra((TopicHomeDialog) variable);
        }
        else {
            return false;
        }
        return true;
    }
    @Override
    public void setTopic(TopicViewModel Topic) {
        this.topic = Topic;
        synchronized(this) {
            // A new topic marks bit 1 (value 2), which falls in mask 0xb, so the next bind reads
            // the topic's LiveData and the text again.
            mDirtyFlags |= 2;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setTopicExtra(TopicHomeDialog TopicExtra) {
        this.topicExtra = TopicExtra;
        synchronized(this) {
            // Bit 2 (value 4) matches neither mask in executeBindings, because the dialog is read
            // only when the container is clicked.
            mDirtyFlags |= 4;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only observed field: the topic's LiveData registered in
                // executeBindings.
                LiveData topicData = (LiveData) object;
                return onChangeTopicData(fieldId);
        }
        return false;
    }
    public final boolean onChangeTopicData(int fieldId) {
        // A LiveData value change arrives as field id 0; returning true lets the base class
        // schedule a rebind that reloads the text through bit 0.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }


    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change that arrives during
            // binding sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LiveData topicData = null;
        Article topicDataGetValue = null;
        String topicDataGetValueContent = null;
        TopicViewModel topic = this.topic;
        // Mask 0xb is bits 0, 1 and 3. After setTopic alone the flags are 2, and 2 & 0xb = 2, so
        // this block runs, while 2 & 0x8 = 0 skips the listener step.
        if ((dirtyFlags & 0xbL) != 0) {
                if (topic != null) {
                    topicData = topic.getTopicData();
                }
                // Called even with null, so a replaced or removed topic's old LiveData stops
                // triggering this binding.
                updateLiveDataRegistration(0, topicData);

                if (topicData != null) {
                    topicDataGetValue = (Article) topicData.getValue();
                }

                // Any null link in the chain leaves the content null, and setText then receives
                // null for the title.
                if (topicDataGetValue != null) {
                    topicDataGetValueContent = topicDataGetValue.getContent();
                }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // The listener never changes, so it is attached only on a full rebind.
            AppUtils.setDebouncedClickListener(this.container, this.mCallback21);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            TextViewBindingAdapter.setText(this.titleText, topicDataGetValueContent);
        }
    }

    @Override
    public final void onItemClick(int position, View source) {
        TopicHomeDialog topicExtra = this.topicExtra;
        boolean topicExtraJavaLangObjectNull = (topicExtra) != (null);
        if (topicExtraJavaLangObjectNull) {
            topicExtra.cancel();
        }
    }
}
