/*
 * Draws a row of dots, one per page of a ViewPager's adapter, and animates size and color as the
 * pager scrolls. On attach it looks up the pager by the id given in XML and wires itself in as a
 * page-change listener and as an observer on the adapter. refreshDots rebuilds the dot list from
 * the adapter count; onMeasure sizes the view from that list; onDraw paints it. Until a pager with
 * an adapter is found the list is empty, so the view measures zero wide and draws nothing.
 */
package com.garrovan.widget;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.widget.internal.Styleables;

import java.util.ArrayList;
import java.util.List;

public class SimplePagerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Resource id from the viewpager attribute; 0 when no attribute set is passed.
     */
    public int viewPagerId;
    /**
     * Diameter in pixels of an unselected dot; a dot's radius field holds this diameter.
     */
    public int elementSize;
    /**
     * Diameter of the selected dot, which also sets the view's height and each dot's slot width.
     */
    public int elementSelectSize;
    public int elementMargin;
    public int elementNormalColor;
    public int elementSelectColor;
    public ViewPager viewPager;
    /**
     * One entry per adapter page, in page order, rebuilt by refreshDots.
     */
    public List<PagerDot> dots;
    public Paint paint;
    public DataSetObserver pageObserver;
    // The adapter pageObserver is registered on; by detach the pager may hold another one or none.
    public PagerAdapter observedAdapter;
    public ArgbEvaluator colorEvaluator;

    public SimplePagerIndicator(Context context) {
        this(context, null);
    }

    public SimplePagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without attributes every size and color stays 0, so dots have no size and no visible
        // color.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.SimplePagerIndicator);
            viewPagerId = typedArray.getResourceId(Styleables.SimplePagerIndicator_viewpager, 0);
            elementSize = typedArray.getDimensionPixelSize(Styleables.SimplePagerIndicator_elementSize, dpToPx(5));
            elementSelectSize = typedArray.getDimensionPixelSize(Styleables.SimplePagerIndicator_elementSelectSize, dpToPx(5));
            elementMargin = typedArray.getDimensionPixelSize(Styleables.SimplePagerIndicator_elementMargin, dpToPx(5));
            elementNormalColor = typedArray.getColor(Styleables.SimplePagerIndicator_elementNormalColor, Color.GRAY);
            elementSelectColor = typedArray.getColor(Styleables.SimplePagerIndicator_elementSelectColor, Color.RED);
            typedArray.recycle();
        }
        dots = new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorEvaluator = new ArgbEvaluator();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Before a pager is set up the list is empty and there is nothing to animate.
        if (dots.size() == 0) {
            return;
        }

        PagerDot current = dots.get(position);
        // Shrinks the current dot as the offset grows. With elementSize 10, elementSelectSize 20
        // and offset 0.25, this gives 20 − 10 × 0.25 = 17.5, and the next dot gets 10 + 2.5 =
        // 12.5.
        current.radius = (float) elementSelectSize - (float) (elementSelectSize - elementSize) * positionOffset;
        current.color = (Integer) colorEvaluator.evaluate(positionOffset, Integer.valueOf(elementSelectColor), Integer.valueOf(elementNormalColor));
        // A positive offset means the pager is partway toward position + 1, so that dot grows and
        // takes on the selected color.
        if (positionOffset > 0.0F) {
            PagerDot next = dots.get(position + 1);
            next.radius = (float) elementSize + (float) (elementSelectSize - elementSize) * positionOffset;
            next.color = (Integer) colorEvaluator.evaluate(positionOffset, Integer.valueOf(elementNormalColor), Integer.valueOf(elementSelectColor));
        }
        invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Searches from the root view, so the pager can sit anywhere in the same window; if no
        // view matches, the indicator stays empty.
        ViewPager pager = getRootView().findViewById(viewPagerId);
        if (pager != null) {
            setupViewPager(pager);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Null when no adapter was registered, for example if the pager had no adapter at setup.
        if (observedAdapter != null) {
            // Removes the observer added in setupViewPager from the adapter it was added to.
            observedAdapter.unregisterDataSetObserver(pageObserver);
            observedAdapter = null;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: 3 dots, elementSelectSize 20, elementMargin 10 gives 3 × 20 + 20 = 80 wide and
        // 20 high. The max keeps the margin from going negative with no dots, and EXACTLY ignores
        // the parent's constraints.
        int totalMargin = Math.max(0, elementMargin * (dots.size() - 1));
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(dots.size() * elementSelectSize + totalMargin, MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(elementSelectSize, MeasureSpec.EXACTLY));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int index = 0; index < dots.size(); ++index) {
            PagerDot dot = dots.get(index);
            paint.setColor(dot.color);
            // The stored radius is a diameter, so it is halved here.
            canvas.drawCircle(dot.centerX, dot.centerY, dot.radius / 2.0F, paint);
        }

    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    public final int dpToPx(int dp) {
        // Rounds to the nearest pixel; at density 2.75, 5dp gives 13.75 + 0.5, truncated to 14.
        return (int) ((float) dp * getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Registers for scroll callbacks, builds the dots from the current adapter, then observes that
     * adapter so later data changes rebuild them.
     */
    public void setupViewPager(ViewPager pager) {
        viewPager = pager;
        viewPager.addOnPageChangeListener(this);
        refreshDots();
        pageObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                refreshDots();
            }
        };
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Kept so onDetachedFromWindow can unregister from this same adapter.
            observedAdapter = viewPager.getAdapter();
            observedAdapter.registerDataSetObserver(pageObserver);
        }
    }

    @Override
    public void onPageSelected(int state) {
    }

    public void refreshDots() {
        if (viewPager != null && viewPager.getAdapter() != null) {
            dots.clear();
            int count = viewPager.getAdapter().getCount();
            for (int index = 0; index < count; ++index) {
                PagerDot dot = new PagerDot();
                // Each slot is elementSelectSize wide, plus a margin between slots. Example: size
                // 20, margin 10, index 2 gives 10 + 40 + 20 = 70.
                dot.centerX = elementSelectSize / 2.0F + elementSelectSize * index + elementMargin * index;
                dot.centerY = elementSelectSize / 2.0F;
                // Only the pager's current item starts with the selected size and color.
                if (index == viewPager.getCurrentItem()) {
                    dot.radius = elementSelectSize;
                    dot.color = elementSelectColor;
                } else {
                    dot.radius = elementSize;
                    dot.color = elementNormalColor;
                }

                dots.add(dot);
            }

            // The width follows the dot count, so a changed count is measured and drawn again.
            requestLayout();
            invalidate();
        }
    }

    /**
     * Mutable per-page state that onPageScrolled adjusts and onDraw reads; radius holds a
     * diameter.
     */
    public static class PagerDot {
        public float centerX;
        public float centerY;
        public float radius;
        public int color;

        public PagerDot() {
        }
    }
}
