package core.app.event.bus.ugc;

import io.reactivex.subjects.PublishSubject;

/** UGC events across screens: published tells listeners that a post was handed to the upload engine. */
public final class UgcEventBus {
    private static final PublishSubject<Boolean> published = PublishSubject.create();

    private UgcEventBus() {
    }

    public static PublishSubject<Boolean> publishedSubject() {
        return published;
    }
}
