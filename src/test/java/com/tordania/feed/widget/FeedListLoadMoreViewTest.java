/*
 * Builds one footer on the Robolectric application and calls showLoading, then showError. After
 * each call, only one of loadingView and tipsView must be VISIBLE and the other GONE.
 */
package com.tordania.feed.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list footer: loading shows the spinner, an error shows the tips (these two were swapped). */
@RunWith(RobolectricTestRunner.class)
public class FeedListLoadMoreViewTest {
    @Test
    public void loadingShowsSpinnerAndErrorShowsTips() {
        FeedListLoadMoreView footer = new FeedListLoadMoreView(RuntimeEnvironment.getApplication());

        footer.showLoading();
        assertEquals(View.VISIBLE, footer.loadingView.getVisibility());
        assertEquals(View.GONE, footer.tipsView.getVisibility());

        // This runs after showLoading, so it also checks that showError hides the spinner the
        // first call showed.
        footer.showError();
        assertEquals(View.GONE, footer.loadingView.getVisibility());
        assertEquals(View.VISIBLE, footer.tipsView.getVisibility());
    }
}
