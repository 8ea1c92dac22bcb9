package core.app.business.publish.content;

import com.garrovan.business.ugc.publish.PublishContentFragment;

import io.reactivex.functions.Consumer;

/** Once the text is filled in, points the user at adding goods (the bubble shows only once). */
public final class ContentReadyObserver implements Consumer<Boolean> {
    private final PublishContentFragment fragment;

    public ContentReadyObserver(PublishContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean ready) {
        if (ready != null && ready && fragment.isAdded()) {
            fragment.showAddGoodsBubble();
        }
    }
}
