/*
 * Shows share targets as swipeable pages of up to eight items each. setShareEntity builds a
 * package filter that the SharePageAdapter constructor consults while it drains the item list into
 * grid pages, so it must be called before the adapter is built. The adapter records the tallest
 * page height in pageHeight. Page changes mark the matching child of pageContainer as selected,
 * and taps on items go through ItemClickHandler to the panel listener.
 */
package app.share.panel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.uc.base.share.bean.QueryShareItem;
import com.uc.base.share.bean.ShareEntity;

import java.util.ArrayList;
import java.util.List;

import app.share.panel.task.ShareFilter;
import app.share.res.DimenRes;
import app.share.res.StyleRes;
import app.util.SystemUtil;

/**
 * Desc: 分享对话框
 */
public class SharePagerPanel extends SharePanelDialog implements ViewPager.OnPageChangeListener {
    public LinearLayout pageContainer;
    /**
     * Starts as WRAP_CONTENT, which is negative, so any measured page height above zero replaces
     * it.
     */
    public int pageHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * The pageContainer child currently marked as selected, or null.
     */
    public View selectedView;
    public ShareFilter filter;

    public SharePagerPanel(Context context) {
        super(context);
        // The value passed to listener callbacks to identify this panel kind.
        selectedIndex = 2;
    }

    public void setShareEntity(ShareEntity entity) {
        filter = new ShareFilter(entity);
    }

    @Override
    public void onPageScrollStateChanged(int value) {}

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    public final void selectPage(int position) {
        // Positions outside pageContainer's children are ignored; pageContainer must be set before
        // any page is selected.
        if (position >= 0 && position < pageContainer.getChildCount()) {
            View currentView = pageContainer.getChildAt(position);
            // Selecting the view that is already selected does nothing.
            if (selectedView == currentView) {
                return;
            }

            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            currentView.setSelected(true);
            selectedView = currentView;
        }
    }

    public class SharePageAdapter extends PagerAdapter {
        public final SharePagerPanel panel = SharePagerPanel.this;

        /**
         * One GridLayout per page, built once in the constructor and kept for reuse.
         */
        public List<View> pages = new ArrayList<>();

        public Context context;
        public int columnMargin;
        public int lineMargin;
        public int padding;
        public int drawablePadding;
        public int iconSize;

        public SharePageAdapter(Context context, List<QueryShareItem> items) {
            this.context = context;

            columnMargin = getDimenPixels(DimenRes.share_sdk_column_margin);
            lineMargin = getDimenPixels(DimenRes.share_sdk_line_margin);
            padding = getDimenPixels(DimenRes.share_sdk_container_padding);
            drawablePadding = getDimenPixels(DimenRes.share_sdk_item_drawable_padding);
            iconSize = getDimenPixels(DimenRes.share_sdk_item_icon_bigger_size);

            int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // Consumes the caller's list: items are removed from the front, so the list must be
            // mutable and is empty afterwards.
            while (!items.isEmpty()) {
                GridLayout gridLayout = new GridLayout(context);
                gridLayout.setPortraitSize(2, 4);
                gridLayout.setLandscapeSize(2, 4);
                gridLayout.setLineEnable(false);
                gridLayout.setColumnMargin(columnMargin);
                gridLayout.setLineMargin(lineMargin);
                gridLayout.setPadding(padding, padding, padding, 0);

                // Fills a 2 by 4 grid; null or excluded items take no slot, so 10 items with one
                // excluded give pages of 8 and 1.
                while (gridLayout.getChildCount() < 8 && !items.isEmpty()) {
                    QueryShareItem item = items.remove(0);
                    if (item == null) {
                        continue;
                    }
                    if (filter != null && filter.excludedPackages.contains(item.mPackageName)) {
                        continue;
                    }

                    TextView textView = new TextView(context);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setTextColor(SystemUtil.getColorResource(getContext(), "share_sdk_panel_text_color"));
                    textView.setTextAppearance(getContext(), StyleRes.share_sdk_panel_text_style);
                    textView.setLines(2);
                    textView.setCompoundDrawablePadding(drawablePadding);
                    // The icon is bounded to a square of iconSize; when there is no drawable, the
                    // text shows without one.
                    Drawable d = SystemUtil.transformDrawable(0, item.mIcon);
                    if (d != null) {
                        d.setBounds(0, 0, iconSize, iconSize);
                    }
                    textView.setCompoundDrawables(null, d, null, null);
                    textView.setText(item.mLabel);
                    textView.setTag(item);
                    gridLayout.addView(textView);
                    // Each item view gets its own handler bound to this adapter.
                    textView.setOnClickListener(new ItemClickHandler(this));
                }

                // A page can end up empty only when all remaining items were skipped; the list is
                // then empty and the loop ends.
                if (gridLayout.getChildCount() == 0) {
                    continue;
                }
                // 获取真实高度，ViewPager需根据该高度来显示
                gridLayout.measure(measureSpec, measureSpec);
                // Measured with no limits, so the height is two rows of the tallest item plus the
                // line margin and top padding; the largest height across pages is kept.
                int height = gridLayout.getMeasuredHeight();
                if (height > 0 && pageHeight < height) {
                    pageHeight = height;
                }
                pages.add(gridLayout);
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns each page as its own key, so identity matches.
            return object == view;
        }

        @Override
        public int getItemPosition(Object object) {
            // Tells ViewPager that every page is gone on a data change, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup vg, int position) {
            // Out-of-range positions add nothing and return null.
            if (position >= 0 && position < pages.size()) {
                View page = pages.get(position);
                vg.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return page;
            }
            return null;
        }

        @Override
        public void destroyItem(ViewGroup vg, int position, Object object) {
            // The view stays in pages, so the same page can be added again later.
            vg.removeView(pages.get(position));
        }
    }
}
