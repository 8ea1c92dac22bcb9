package core.app.business.publish.content;

import com.garrovan.business.ugc.publish.PublishContentFragment;

import io.reactivex.functions.Consumer;

/** Enables the post button while the content, media and goods are all ready. */
public final class PublishStateObserver implements Consumer<Boolean> {
    private final PublishContentFragment fragment;

    public PublishStateObserver(PublishContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean ready) {
        fragment.setPostEnabled(ready != null && ready);
    }
}
