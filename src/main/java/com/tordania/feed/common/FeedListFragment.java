/*
 * Provides list fragment defaults: a plain FeedListView, a FeedCardFactory for card views, the
 * inherited UI handler chain, and clearing its view cache after the view is destroyed.
 * CommonListFragment overrides the view and card factories.
 */
package com.tordania.feed.common;

import android.content.Context;

import com.tordania.feed.widget.FeedListView;

import app.biz.feed.tabs.FeedCardFactory;
import app.card.CardFactory;
import app.card.UiEventDispatcher;

import java.util.HashMap;

public abstract class FeedListFragment extends AbsFeedListFragment {
    public HashMap viewCache4;

    @Override
    public CardFactory createCardViewFactory() {
        return new FeedCardFactory();
    }

    @Override
    public UiEventDispatcher createUiHandlerChain() {
        return super.createUiHandlerChain();
    }

    @Override
    public FeedListView createFeedListView() {
        Context requireContext = requireContext();
        return new FeedListView(requireContext);
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = viewCache4;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
}
