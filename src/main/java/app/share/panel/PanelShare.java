/*
 * Shows a paged share panel of the apps that support the entity's share type, then hands the
 * chosen app to DirectShare. share() queries the apps asynchronously; when the result arrives it
 * returns early if the activity is gone, dismisses any open panel, and builds a SharePagerPanel
 * with a title, a ViewPager plus one indicator dot per page (or an empty view), and a cancel
 * button before showing it. The panel field holds the current dialog so cancel() can close it.
 * PanelCallback relays show and cancel events and starts a DirectShare for the picked item.
 */
package app.share.panel;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.uc.base.share.ShareCallback;
import com.uc.base.share.ShareHelper;
import com.uc.base.share.bean.QueryShareItem;
import com.uc.base.share.bean.ShareEntity;

import app.share.res.DimenRes;
import app.share.panel.view.SharePagerPanel;
import app.share.panel.view.SharePanelDialog;
import app.util.SystemUtil;

import java.util.List;

public class PanelShare extends ShareBase {

    /**
     * Null until the first query returns, then replaced by a new panel on each later result.
     */
    public SharePagerPanel panel;

    @Override
    public void cancel() {
        // Only dismisses a panel that is showing; a hidden one is left as is and then replaced.
        if (panel != null && panel.isShowing()) {
            panel.dismiss();
        }
    }

    @Override
    public void share(final Context context, final ShareEntity entity, final ShareCallback callback) {
        SystemUtil.checkIsActivity(context);
        ShareHelper.queryAllSupportAppsAsync(context, entity.shareType, new ShareHelper.QueryCallback() {

            @Override
            public void onQueried(List<QueryShareItem> items) {
                // Results arrive after the query finishes, so the activity may already be gone;
                // returning here shows no panel and calls no callback.
                if (SystemUtil.isActivityDestroyed(context)) {
                    return;
                }

                //同一时刻只允许存在一个分享面板
                cancel();
                panel = new SharePagerPanel(context);
                // displayParams is read when the results arrive, not when share() was called.
                panel.displayParams = displayParams;
                panel.listener = new PanelCallback(context, entity, callback);
                panel.setShareEntity(entity);
                panel.addTitleView();
                View contentView;
                if (items != null && !items.isEmpty()) {
                    LinearLayout contentLayout = new LinearLayout(panel.getContext());
                    contentView = contentLayout;
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                    ViewPager pager = new ViewPager(panel.getContext());
                    // The adapter is an inner class of the panel, so it is created through the
                    // panel instance.
                    SharePagerPanel.SharePageAdapter adapter = panel.new SharePageAdapter(panel.getContext(), items);
                    pager.setAdapter(adapter);
                    // The panel itself receives page changes, and pageContainer gives it the dot
                    // row built below.
                    pager.addOnPageChangeListener(panel);
                    contentLayout.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, panel.pageHeight));
                    // one dot per page
                    LinearLayout indicatorLayout = new LinearLayout(panel.getContext());
                    indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
                    int pageCount = adapter.getCount();
                    int indicatorSize = panel.getDimenPixels(DimenRes.share_sdk_indicator_size);
                    // One dot per adapter page: with 3 pages the first dot has no left margin and
                    // the second and third get share_sdk_indicator_gap each.
                    for (int i = 0; i < pageCount; i++) {
                        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(indicatorSize, indicatorSize);
                        indicatorParams.leftMargin = i > 0 ? panel.getDimenPixels(DimenRes.share_sdk_indicator_gap) : 0;
                        ImageView indicator = new ImageView(panel.getContext());
                        StateListDrawable indicatorDrawable = new StateListDrawable();
                        GradientDrawable selectedDrawable = new GradientDrawable();
                        selectedDrawable.setShape(GradientDrawable.OVAL);
                        int dotSize = panel.getDimenPixels(DimenRes.share_sdk_indicator_size);
                        selectedDrawable.setSize(dotSize, dotSize);
                        selectedDrawable.setColor(SystemUtil.getResourceColor(panel.getContext(), "share_sdk_indicator_select_color"));
                        // Each dot switches between two oval drawables of the same size by the
                        // selected state: the select color when selected, the normal color
                        // otherwise.
                        indicatorDrawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
                        GradientDrawable normalDrawable = new GradientDrawable();
                        normalDrawable.setShape(GradientDrawable.OVAL);
                        normalDrawable.setSize(dotSize, dotSize);
                        normalDrawable.setColor(SystemUtil.getResourceColor(panel.getContext(), "share_sdk_indicator_normal_color"));
                        indicatorDrawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
                        indicator.setImageDrawable(indicatorDrawable);
                        indicatorLayout.addView(indicator, indicatorParams);
                    }
                    LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    indicatorLayoutParams.topMargin = indicatorLayoutParams.bottomMargin = panel.getDimenPixels(DimenRes.share_sdk_indicator_margin);
                    indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                    contentLayout.addView(indicatorLayout, indicatorLayoutParams);
                    // Assigned before selectPage(0) is called.
                    panel.pageContainer = indicatorLayout;
                    panel.selectPage(0);
                } else {
                    // A null or empty item list still gets the title and cancel button, with the
                    // empty view in place of the pager.
                    contentView = panel.createEmptyView();
                }
                panel.addContentView(contentView);
                panel.addCancelButton();
                panel.show();
            }
        });
    }

    /**
     * Static listener that keeps the context, entity and callback from share() for use when an
     * item is picked.
     */
    public static class PanelCallback implements SharePanelDialog.PanelListener {

        public Context context;
        public ShareEntity entity;
        public ShareCallback callback;

        public PanelCallback(Context context, ShareEntity entity, ShareCallback callback) {
            this.context = context;
            this.entity = entity;
            this.callback = callback;
        }

        @Override
        public void onPanelCancel(int eventId) {
            if (callback != null) {
                // The panel's event id is passed as the cancel code, with null package and class
                // since no app was chosen.
                callback.onShareCancel(eventId, null, null);
            }
        }

        @Override
        public void onPanelShow(int eventId) {
            if (callback != null) {
                callback.onShareEvent(2, eventId, null, null);
            }
        }

        @Override
        public void onItemSelected(int eventId, QueryShareItem item) {
            // A new DirectShare is made for each pick, and selectedIndex takes the event id so
            // DirectShare's own events report it. Calling doShare instead of share() skips
            // DirectShare's initial event, and event 3 is reported only after doShare returns.
            DirectShare directShare = new DirectShare(item.mPackageName, item.mClassName, null);
            directShare.selectedIndex = eventId;
            directShare.doShare(context, entity, callback);
            if (callback != null) {
                callback.onShareEvent(3, eventId, item.mPackageName, item.mClassName);
            }
        }
    }
}
