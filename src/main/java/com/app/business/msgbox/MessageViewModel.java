/*
 * Holds one message card's fields as LiveData for data binding. setContent unpacks a
 * ContentEntity's MsgBoxItem into the observable fields, the getters expose them to the layout,
 * and onLongClick reads the stored item back.
 */
package com.app.business.msgbox;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.garrovan.model.entity.MsgBoxItem;
import com.uc.alibuy.feedbase.model.ContentEntity;

import app.debug.LogReporter;

/**
 * One message card's data: the message, its title, subtitle, text and comment summary, and
 * whether it was read. Icons are drawn round.
 */
public final class MessageViewModel {
    public final Context context;
    /**
     * Holds the last item given to setContent; it is null until then, which onLongClick handles.
     */
    private final MutableLiveData<MsgBoxItem> item = new MutableLiveData<>();
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<String> subtitle = new MutableLiveData<>();
    private final MutableLiveData<String> message = new MutableLiveData<>();
    private final MutableLiveData<String> summary = new MutableLiveData<>();
    private final MutableLiveData<Boolean> read = new MutableLiveData<>();
    /**
     * One CircleCrop per card, reused for every icon load.
     */
    private final CircleCrop iconTransformation = new CircleCrop();

    public MessageViewModel(Context context) {
        this.context = context;
    }

    public final void setContent(ContentEntity entity) {
        // Entities without a MsgBoxItem leave every field as it was, so a rebound card keeps its
        // previous values.
        if (!(entity.bizData instanceof MsgBoxItem)) {
            return;
        }
        MsgBoxItem msg = (MsgBoxItem) entity.bizData;
        // LiveData.setValue must run on the main thread, so setContent has to be called there as
        // well.
        item.setValue(msg);
        title.setValue(msg.getTitle());
        subtitle.setValue(msg.getSub_title());
        message.setValue(msg.getContent());
        // A message without a comment object gives a null summary.
        summary.setValue(msg.getComment() != null ? msg.getComment().getComment() : null);
        // Any status other than STATUS_READ counts as unread.
        read.setValue(msg.getStatus() == MsgBoxItem.STATUS_READ);
    }

    public final MutableLiveData<MsgBoxItem> getItem() {
        return item;
    }

    public final MutableLiveData<String> getTitle() {
        return title;
    }

    public final MutableLiveData<String> getSubtitle() {
        return subtitle;
    }

    public final MutableLiveData<String> getMessage() {
        return message;
    }

    public final MutableLiveData<String> getSummary() {
        return summary;
    }

    public final MutableLiveData<Boolean> getRead() {
        return read;
    }

    public final CircleCrop getIconTransformation() {
        return iconTransformation;
    }

    /** In a debug build, a long press shows the message's data. */
    public final boolean onLongClick(View view) {
        MsgBoxItem msg = item.getValue();
        // With no item set yet, an empty string is passed instead of null. The call's result
        // becomes the long-press result.
        return LogReporter.LogActions.openDebugInfo(view.getContext(), msg == null ? "" : msg);
    }
}
