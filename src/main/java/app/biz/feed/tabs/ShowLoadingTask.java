/*
 * Runs the loading state only when the fragment has a status layout and its tab adapter is still
 * empty.
 */
package app.biz.feed.tabs;

import com.tordania.feed.common.BaseCategoryFragment;

import feed.status.view.StatusViewHelper;

/** Shows the loading state while no tabs are shown yet. */
public final class ShowLoadingTask implements Runnable {
    public final BaseCategoryFragment fragment;

    public ShowLoadingTask(BaseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        StatusViewHelper stateLayout = fragment.stateLayout;
        // The empty check keeps a late run from covering tabs that are already shown with the
        // loading view.
        if (stateLayout != null && BaseCategoryFragment.isAdapterEmpty(fragment)) {
            stateLayout.showLoadingClickable();
        }
    }
}
