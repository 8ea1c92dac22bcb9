/*
 * Lays out a SimplePagerIndicator next to a ViewPager and checks the indicator's width against the
 * pager's page count, then checks removal when the adapter arrives late. The first test changes
 * the count field, notifies the adapter and lays out again. The second attaches the indicator to a
 * real activity window with only the pager's id, and sets the adapter after that.
 */
package com.garrovan.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dot row is as wide as its pager's pages need, also after the adapter's count changes; it detaches cleanly. */
@RunWith(RobolectricTestRunner.class)
public class SimplePagerIndicatorTest {
    /**
     * The first test's adapter reads this field on each getCount call, so changing it and then
     * notifying the adapter changes the page count.
     */
    private int count = 2;

    @Test
    public void widthFollowsChangedCount() {
        Context context = RuntimeEnvironment.getApplication();
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return count;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        ViewPager pager = new ViewPager(context);
        pager.setAdapter(adapter);
        SimplePagerIndicator indicator = new SimplePagerIndicator(context);
        indicator.elementSize = 10;
        indicator.elementSelectSize = 10;
        indicator.elementMargin = 5;
        LinearLayout root = new LinearLayout(context);
        root.addView(indicator);
        root.addView(pager, new LinearLayout.LayoutParams(100, 100));
        indicator.setupViewPager(pager);
        layout(root);
        // Two dots of 10 with one margin of 5 between them give 10 + 5 + 10 = 25.
        assertEquals(25, indicator.getWidth());

        count = 4;
        adapter.notifyDataSetChanged();
        layout(root);
        // Four dots and three margins give 4 × 10 + 3 × 5 = 55.
        assertEquals(55, indicator.getWidth());
    }

    @Test
    public void detachesAfterAdapterSetLater() throws InterruptedException {
        Host.vsync();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        SimplePagerIndicator indicator = new SimplePagerIndicator(activity);
        // The indicator gets only the pager's id here, not a setupViewPager call.
        indicator.viewPagerId = pager.getId();
        LinearLayout root = new LinearLayout(activity);
        root.addView(pager);
        root.addView(indicator);
        activity.setContentView(root);
        // Waits up to 2000 ms for the indicator to attach to the window; the adapter is set only
        // after that.
        assertTrue(Host.runUntil(indicator::isAttachedToWindow, 2000));
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        });
        // Removing the view runs its detach path, and the test passes if that does not throw and
        // the parent is cleared.
        root.removeView(indicator);
        assertEquals(null, indicator.getParent());
    }

    private static void layout(View root) {
        // AT_MOST 500 lets the indicator measure to its own content width rather than fill the
        // row.
        int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        root.measure(spec, spec);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }
}
