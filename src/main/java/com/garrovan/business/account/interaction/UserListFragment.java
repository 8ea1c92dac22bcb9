/*
 * A list fragment whose default feed configuration comes from FeedCardRegistry.FACTORY. On
 * creation it adds a padding decoration built from the user_list_padding_top dimension, two zeros
 * and the black_deep color. Its view cache map is emptied after the view is destroyed.
 */
package com.garrovan.business.account.interaction;

import android.os.Bundle;

import com.tordania.feed.common.CommonListFragment;
import feed.list.ListPaddingDecoration;
import app.feed.tabs.FeedConfig;
import feed.config.FeedCardRegistry;
import com.garrovan.id.R;

import java.util.HashMap;

public final class UserListFragment extends CommonListFragment {
    public HashMap _$_findViewCache;

    @Override
    public void clearViewCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The decoration is set in onCreate, before any view exists. getDimensionPixelSize
        // converts the dimension to whole pixels for the current screen density.
        this.setItemDecoration(
                new ListPaddingDecoration(this.getResources().getDimensionPixelSize(R.dimen.user_list_padding_top), 0, 0, this.getColor2(R.color.black_deep))
        );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared only after super.onDestroyView() has run, so nothing cached survives this
        // call.
        this.clearViewCache();
    }

    @Override
    public FeedConfig createDefaultConfig() {
        return FeedCardRegistry.FACTORY.create();
    }
}
