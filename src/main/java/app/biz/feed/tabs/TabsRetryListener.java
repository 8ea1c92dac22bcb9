package app.biz.feed.tabs;

import android.view.View;

import com.tordania.feed.common.BaseCategoryFragment;

import feed.status.view.TipsController;

/** A tap on the error state loads the tabs again from the server. */
public final class TabsRetryListener implements TipsController.TipsClickListener {
    public final BaseCategoryFragment fragment;

    public TabsRetryListener(BaseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        BaseCategoryFragment.reloadTabs(fragment, true);
    }
}
