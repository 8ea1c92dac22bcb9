package com.garrovan.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The dot row is as wide as its pager's pages need, also after the adapter's count changes. */
@RunWith(RobolectricTestRunner.class)
public class SimplePagerIndicatorTest {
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
        assertEquals(25, indicator.getWidth());

        count = 4;
        adapter.notifyDataSetChanged();
        layout(root);
        assertEquals(55, indicator.getWidth());
    }

    private static void layout(View root) {
        int spec = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST);
        root.measure(spec, spec);
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }
}
