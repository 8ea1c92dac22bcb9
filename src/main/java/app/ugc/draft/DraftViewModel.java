package app.ugc.draft;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.text.DateFormat;
import java.util.Date;

import feed.model.UploadPost;

/** One saved draft: its post (text and media) and, as the title, the time it was saved. */
public final class DraftViewModel {
    private final MutableLiveData<String> title = new MutableLiveData<>();
    private final MutableLiveData<UploadPost> post = new MutableLiveData<>();

    public void bind(LifecycleOwner owner, UploadPost draft) {
        title.setValue(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(draft.timestamp)));
        post.setValue(draft);
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<UploadPost> getPost() {
        return post;
    }
}
