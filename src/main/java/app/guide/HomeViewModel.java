package app.guide;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared by the home screen's pager and the feed cards: the page shown (0 feed, 1 the author of
 * the playing video) and that author's user id.
 */
public final class HomeViewModel extends ViewModel {
    private final MutableLiveData<Integer> currentPage = new MutableLiveData<>();
    private final MutableLiveData<String> currentUserId = new MutableLiveData<>();

    public final MutableLiveData<Integer> getCurrentPage() {
        return currentPage;
    }

    /** The feed cards switch the home pager through this. */
    public final MutableLiveData<Integer> feedTabHolder() {
        return currentPage;
    }

    public final MutableLiveData<String> getCurrentUserId() {
        return currentUserId;
    }

    /** Called once the home pager is built; it starts on the feed page. */
    public final void attach(Object homeFragment) {
        if (currentPage.getValue() == null) {
            currentPage.setValue(0);
        }
    }
}
