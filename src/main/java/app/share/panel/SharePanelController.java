/*
 * Builds and shows a share panel. share() stores a ShareFilter for the entity and runs
 * PanelLoadTask. Its doInBackground calls queryItems, which turns configured package lines, or the
 * default package list, into ShareItemHolder entries: type 1 is More, 2 is copy link, 3 is a
 * custom "~" entry and 4 is a row break. onPostExecute lays those out as horizontally scrolling
 * rows in a ShareItemPanel, and ShareItemListener routes clicks to PanelShare, to copy-link
 * handling or to DirectShare. mActiveShare and dialog are the state that cancel() tears down.
 */
package app.share.panel;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.util.Xml;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.uc.base.share.IShare;
import com.uc.base.share.ShareCallback;
import com.uc.base.share.bean.QueryShareItem;
import com.uc.base.share.bean.ShareEntity;
import com.uc.base.share.bean.ShareType;
import com.uc.base.share.extend.resource.IResourceDelegate;
import com.uc.base.share.extend.resource.ShareResourceManager;

import app.share.item.ShareConstants;
import app.share.item.ShareItemHolder;
import app.share.panel.config.ShareSettings;
import app.share.panel.task.BackgroundTask;
import app.share.panel.task.ShareFilter;
import app.share.panel.view.SharePanelDialog;
import app.share.panel.view.ShareItemPanel;
import app.share.panel.view.ShareTarget;
import app.share.res.DimenRes;
import app.share.res.StyleRes;
import app.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 分享面板
 */
public class SharePanelController extends ShareBase {

    /**
     * Set only by startShare, after the PanelShare has started, so cancel() can stop a fallback or
     * More share that is still running.
     */
    public IShare mActiveShare;

    /**
     * Replaced each time a panel is built in onPostExecute; cancel() dismisses it only while it is
     * showing.
     */
    public ShareItemPanel dialog;
    /**
     * Rebuilt on every share() call; while it is still null, buildItem excludes no package.
     */
    public ShareFilter shareParams;

    /**
     * 分享面板的点击与显示回调
     */
    public class ShareItemListener implements SharePanelDialog.PanelListener {
        public Context context;
        public ShareEntity entity;
        public ShareCallback callback;

        /**
         * Keeps the context, entity and callback of one share() request, so clicks on that panel
         * report to the request that opened it.
         */
        public ShareItemListener(Context context, ShareEntity entity, ShareCallback callback) {
            this.context = context;
            this.entity = entity;
            this.callback = callback;
        }

        @Override
        public void onPanelShow(int position) {
            if (callback != null) {
                // Event code 2 is sent when the panel is shown; the callback is optional and may
                // be null.
                callback.onShareEvent(2, position, null, null);
            }
        }

        @Override
        public void onPanelCancel(int position) {
            if (callback != null) {
                callback.onShareCancel(position, null, null);
            }
        }

        @Override
        public void onItemSelected(int position, QueryShareItem shareItem) {
            // Dispatches on the item type set in queryItems, buildItem or addMoreItem: 1 opens the
            // full share, 2 copies a link, and every other type shares directly to the item's
            // package and class.
            if (shareItem.mItemType == 1) {
                // 更多
                startShare(SharePanelController.this, context, entity, callback);
            } else if (shareItem.mItemType == 2) {
                // 复制链接
                DirectShare share = new DirectShare(shareItem.mPackageName, shareItem.mClassName);
                share.selectedIndex = position;
                DirectShare.CopyCallback copyCallback = share.new CopyCallback(context, callback);
                // If generateShortLink returns false, the copy callback is run at once with the
                // entity and a null second argument, so the link is still copied.
                if (!SystemUtil.generateShortLink(entity, copyCallback)) {
                    copyCallback.onSuccess(entity, null);
                }
            } else {
                // Custom type-3 items land here too, with the "~name@icon" string as their package
                // name.
                DirectShare share = new DirectShare(shareItem.mPackageName, shareItem.mClassName, null);
                share.selectedIndex = position;
                share.doShare(context, entity, callback);
            }

            // Event 3 is reported after every selection, whatever the item type, with the item's
            // package and class names.
            if (callback != null) {
                callback.onShareEvent(3, position,
                        shareItem.mPackageName, shareItem.mClassName);
            }
        }
    }

    /**
     * Copies this controller's displayParams into a new PanelShare, starts it, then records it as
     * the active share. Used when More is clicked and when too few targets were found.
     */
    public static void startShare(SharePanelController share, Context context, ShareEntity shareEntity,
            ShareCallback shareCallback) {
        PanelShare shareAction = new PanelShare();
        shareAction.displayParams = share.displayParams;
        shareAction.share(context, shareEntity, shareCallback);
        share.mActiveShare = shareAction;
    }

    public class PanelLoadTask extends BackgroundTask {

        public Context context;
        public ShareEntity entity;
        public ShareCallback callback;

        public PanelLoadTask(Context context, ShareEntity entity, ShareCallback callback) {
            this.context = context;
            this.entity = entity;
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object[] params) {
            // Returns the holder list that onPostExecute casts back to List<ShareItemHolder>.
            return queryItems(context, entity.shareType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onPostExecute(Object result) {
            List<ShareItemHolder> holders = (List<ShareItemHolder>) result;
            // When More is enabled, one item can be just the More entry, so a size of 1 or less
            // means no real target. Example: enableMore true and holders = [More] gives size 1 <=
            // 1, so the full share opens instead of the panel.
            if (holders == null || holders.size() <= (ShareSettings.Holder.INSTANCE.enableMore ? 1 : 0)) {
                startShare(SharePanelController.this, context, entity, callback);
                return;
            }

            // The activity is gone, so no panel is built and the callback hears nothing.
            if (SystemUtil.isActivityDestroyed(context)) {
                return;
            }
            // Dismisses any earlier panel and stops any active share before dialog is replaced.
            SharePanelController.this.cancel();

            ShareItemPanel panel = new ShareItemPanel(context);
            dialog = panel;
            panel.setDisplayParams(displayParams);
            // Hook runs after dialog and its display params are set, but before the listener and
            // content are added.
            onPanelCreated();
            panel.setListener(new ShareItemListener(context, entity, callback));
            panel.addTitleView();

            View containerView = null;
            if (holders.isEmpty()) {
                containerView = panel.createEmptyView();
            } else {
                ShareSettings settings = ShareSettings.Holder.INSTANCE;
                int size = panel.getDimenPixels(DimenRes.share_sdk_item_icon_size);
                HorizontalScrollView scrollView = null;
                LinearLayout containerGroup = null;
                boolean first = true;
                // A new scroll view and row container start whenever scrollView is null, which
                // happens on the first item and after each type-4 break. The first row is parented
                // only when the first break creates the vertical containerView. Later rows are
                // attached as they are created. Example: [A, B, break, C] gives row one with A and
                // B, then the break wraps it in a vertical layout, then C starts row two and is
                // added below.
                for (int i = 0; i < holders.size(); i++) {
                    ShareItemHolder holder = holders.get(i);
                    QueryShareItem shareItem = holder.shareItem;
                    if (scrollView == null) {
                        scrollView = new HorizontalScrollView(panel.getContext());
                        scrollView.setHorizontalScrollBarEnabled(false);

                        scrollView.setFillViewport(true);
                        LinearLayout container = new LinearLayout(panel.getContext());
                        containerGroup = container;
                        container.setOrientation(LinearLayout.HORIZONTAL);
                        int padding = panel.getDimenPixels(DimenRes.share_sdk_container_padding);
                        container.setPadding(padding, padding, padding, padding);
                        // Weight sum is set only when items are stretched by weight, so each
                        // weight-1 item gets 1/visibleCount of the width. Example: visibleCount 5
                        // with 3 items fills three fifths and leaves two fifths empty.
                        if (settings.itemChainStyle == 0
                                && settings.itemWidth == 0) {
                            container.setWeightSum(panel.settings.visibleCount);
                        }

                        scrollView.addView(container, new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT));

                        // Rows after the first are appended to the vertical container as soon as
                        // they are created.
                        if (containerView != null) {
                            ((LinearLayout) containerView).addView(scrollView);
                        }
                    }

                    // 换行占位项
                    if (shareItem.mItemType == 4) {
                        if (containerView == null) {
                            containerView = new LinearLayout(panel.getContext());
                            ((LinearLayout) containerView).setOrientation(LinearLayout.VERTICAL);
                            ((LinearLayout) containerView).addView(scrollView);
                        }
                        // Clearing the row state makes the next item open a new row, and resetting
                        // first gives that row's first item no left margin.
                        scrollView = null;
                        containerGroup = null;
                        first = true;
                        continue;
                    }

                    final ShareTarget itemInfo = holder.itemInfo;
                    TextView textView = new TextView(panel.getContext());
                    textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    textView.setCompoundDrawablePadding(
                            panel.getDimenPixels(DimenRes.share_sdk_item_drawable_padding));
                    textView.setTextColor(panel.getTextColor());
                    textView.setLines(1);
                    textView.setTextAppearance(panel.getContext(),
                            StyleRes.share_sdk_panel_text_style);
                    textView.setTag(shareItem);

                    Drawable drawable;
                    String label;
                    // The icon is looked up in order: the resource delegate, then a drawable
                    // resource named by iconKey in the app package, then
                    // SystemUtil.findDrawableId, and finally the item's own mIcon. Each step runs
                    // only while the previous one gave null.
                    if (itemInfo != null) {
                        Context itemContext = panel.getContext();
                        Drawable defaultIcon = shareItem.mIcon;
                        String iconName = itemInfo.iconKey;
                        // 优先使用外部资源代理提供的图标
                        IResourceDelegate delegate = ShareResourceManager.getInstance().getResourceDelegate();
                        if (delegate != null) {
                            drawable = SystemUtil.transformDrawable(2, delegate.getDrawable(iconName));
                        } else {
                            drawable = null;
                        }
                        if (drawable == null) {
                            Resources resources = itemContext.getResources();
                            int identifier = resources.getIdentifier(iconName, "drawable",
                                    itemContext.getPackageName());
                            Drawable resDrawable;
                            // getIdentifier returns 0 when no resource has that name; the fallback
                            // lookup is assigned inside the condition, so a non-zero result is
                            // used below.
                            if (identifier == 0 && (identifier = SystemUtil.findDrawableId(iconName)) == 0) {
                                resDrawable = null;
                            } else {
                                TypedValue value = new TypedValue();
                                // With resolveRefs true, value.string holds the resource's file
                                // path, and a ".xml" suffix marks an XML drawable.
                                resources.getValue(identifier, value, true);
                                CharSequence fileName = value.string;
                                if (fileName != null && fileName.toString().endsWith(".xml")) {
                                    int sdkInt = Build.VERSION.SDK_INT;
                                    // xml 资源尝试按矢量图加载
                                    XmlResourceParser parser = null;
                                    try {
                                        parser = resources.getXml(identifier);
                                        AttributeSet attrs = Xml.asAttributeSet(parser);
                                        int type;
                                        // Skips to the root element, because Drawable.inflate
                                        // expects the parser to be positioned on the first start
                                        // tag.
                                        do {
                                            type = parser.next();
                                        } while (type != XmlPullParser.START_TAG
                                                && type != XmlPullParser.END_DOCUMENT);
                                        if (type != XmlPullParser.START_TAG) {
                                            throw new XmlPullParserException("No start tag found");
                                        }
                                        // VectorDrawable is created by reflection and inflated
                                        // from the same parser. Any exception leaves resDrawable
                                        // null.
                                        Class<?> vectorClass =
                                                Class.forName("android.graphics.drawable.VectorDrawable");
                                        if (vectorClass != null) {
                                            resDrawable = (Drawable) vectorClass.newInstance();
                                            resDrawable.inflate(resources, parser, attrs);
                                        } else {
                                            resDrawable = null;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        resDrawable = null;
                                    } finally {
                                        // The parser is closed whether inflation succeeded or
                                        // threw.
                                        if (parser != null) {
                                            parser.close();
                                        }
                                    }
                                    // If vector inflation failed, getDrawable loads the resource
                                    // as any other XML drawable.
                                    if (resDrawable == null) {
                                        resDrawable = resources.getDrawable(identifier);
                                    }
                                } else {
                                    resDrawable = resources.getDrawable(identifier);
                                }
                            }
                            drawable = SystemUtil.transformDrawable(1, resDrawable);
                        }
                        if (drawable == null) {
                            drawable = SystemUtil.transformDrawable(0, defaultIcon);
                        }

                        Context labelContext = panel.getContext();
                        String defaultLabel = shareItem.mLabel;
                        // The label falls back from the string resource named labelKey, to the
                        // item's mLabel, to the raw labelKey text.
                        label = SystemUtil.getStringByName(labelContext, itemInfo.labelKey);
                        if (TextUtils.isEmpty(label)) {
                            label = defaultLabel;
                        }
                        if (TextUtils.isEmpty(label)) {
                            label = itemInfo.labelKey;
                        }
                    } else {
                        drawable = SystemUtil.transformDrawable(0, shareItem.mIcon);
                        label = shareItem.mLabel;
                    }

                    textView.setText(label);
                    if (drawable != null) {
                        // setCompoundDrawables uses the drawable's current bounds, so the icon is
                        // sized here to the square item icon size; without this it may not draw.
                        drawable.setBounds(0, 0, size, size);
                    }
                    textView.setCompoundDrawables(null, drawable, null, null);
                    // The panel is the click listener for every item; the tag set earlier is the
                    // QueryShareItem each view stands for.
                    textView.setOnClickListener(panel);

                    LinearLayout.LayoutParams params;
                    // Style 1 wraps content. Otherwise a positive itemWidth gives a fixed width,
                    // else width 0 with weight 1 shares the row evenly.
                    if (settings.itemChainStyle == 1) {
                        params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        if (settings.itemWidth > 0) {
                            params = new LinearLayout.LayoutParams(
                                    settings.itemWidth,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            params = new LinearLayout.LayoutParams(
                                    0,
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    1.0f);
                        }
                    }
                    int itemMargin = settings.itemMargin;
                    // A margin of zero or less in settings falls back to the item padding
                    // dimension.
                    if (itemMargin <= 0) {
                        itemMargin = panel.getDimenPixels(DimenRes.share_sdk_item_padding);
                    }
                    // Only gaps between items get the margin; the first item in each row sits
                    // flush against the container padding.
                    params.leftMargin = first ? 0 : itemMargin;
                    containerGroup.addView(textView, params);
                    first = false;
                }
                // With no row break, the single scroll view is the whole content.
                if (containerView == null) {
                    containerView = scrollView;
                }
            }

            // The panel is assembled in order: title, content, cancel button, then shown.
            panel.addContentView(containerView);
            panel.addCancelButton();
            dialog.show();
        }
    }

    @Override
    public void cancel() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mActiveShare != null) {
            mActiveShare.cancel();
        }
    }

    @Override
    public void share(Context context, ShareEntity entity, ShareCallback callback) {
        SystemUtil.checkIsActivity(context);
        shareParams = new ShareFilter(entity);
        // doInBackground ignores its params, so an empty array is passed.
        new PanelLoadTask(context, entity, callback).execute(new Void[0]);
    }

    /**
     * Returns null when the package is excluded by shareParams or no share target resolves.
     * "CopyLink" is a pseudo-package that needs no query. When a package offers several targets,
     * mClassName is cleared, so only the package is passed on.
     */
    public final ShareItemHolder buildItem(Context context, String type, String pkg) {
        if (shareParams != null && shareParams.excludedPackages.contains(pkg)) {
            return null;
        }

        QueryShareItem item;
        if ("CopyLink".equals(pkg)) {
            item = new QueryShareItem();
            item.mPackageName = pkg;
            item.mItemType = 2;
        } else {
            List<QueryShareItem> list = SystemUtil.queryShareTargets(context, type, pkg);
            if (list == null || list.isEmpty()) {
                return null;
            }
            item = list.get(0);
            if (list.size() > 1) {
                item.mClassName = null;
            }
        }

        ShareItemHolder holder = new ShareItemHolder(item);
        holder.itemInfo = ShareTarget.findByPackage(pkg);
        return holder;
    }

    public final List<ShareItemHolder> queryItems(Context context, @ShareType String shareType) {
        int itemCount = 0;
        ShareSettings settings = ShareSettings.Holder.INSTANCE;
        // One slot is kept for More. Example: visibleCount 5 with enableMore true allows 4 real
        // items on the first line.
        int maxVisible = settings.enableMore ? settings.visibleCount - 1 : settings.visibleCount;
        // 优先使用调用方传入的多行配置
        ArrayList<String[]> packageLines;
        // A non-empty multiline list from the caller's displayParams wins over the one in
        // settings.
        if (displayParams != null && displayParams.multilinePackageList != null
                && !displayParams.multilinePackageList.isEmpty()) {
            packageLines = displayParams.multilinePackageList;
        } else {
            packageLines = settings.multilinePackageList;
        }
        if (packageLines != null && packageLines.size() > 0) {
            List<ShareItemHolder> holders = new ArrayList<>();
            int count = 0;
            for (String[] packages : packageLines) {
                // Only the first line uses the visibleCount limit; each later line may hold as
                // many items as it has entries. Example: a second line ["a","b","c"] allows up to
                // 3.
                if (count > 0) {
                    maxVisible = packages.length;
                }

                int len = 0;
                boolean full = false;
                List<ShareItemHolder> tmpHolders = new ArrayList<>();
                List<String> tmpPackages = new ArrayList<>();
                for (String packageName : packages) {
                    // "?" 依次取默认渠道
                    if ("?".equals(packageName)) {
                        packageName = ShareConstants.defaultPackages[len++];
                    }
                    // Duplicates are skipped only within one line, since tmpPackages is fresh for
                    // each line.
                    if (tmpPackages.contains(packageName)) {
                        continue;
                    }
                    tmpPackages.add(packageName);
                    ShareItemHolder holder;
                    // "~名称@图标" 为自定义项
                    if (packageName.startsWith("~")) {
                        QueryShareItem item = new QueryShareItem();
                        item.mItemType = 3;
                        item.mPackageName = packageName;
                        holder = new ShareItemHolder(item);
                        holder.itemInfo = new ShareTarget(
                                packageName.substring(1, packageName.indexOf("@")),
                                packageName.substring(packageName.indexOf("@") + 1));
                    } else {
                        holder = buildItem(context, shareType, packageName);
                    }
                    if (holder != null) {
                        tmpHolders.add(holder);
                        // Only resolved holders count toward the limit, so packages that fail to
                        // resolve leave room for later ones.
                        full = tmpHolders.size() >= maxVisible;
                        if (full) {
                            break;
                        }
                    }
                }

                // 未填满时用剩余的默认渠道补齐
                if (!full) {
                    // Filling starts after the defaults already used by "?" and skips any package
                    // already tried on this line. Example: line ["?", "x"] sets len to 1, so
                    // filling starts at defaultPackages[1].
                    for (int i = len; i < ShareConstants.defaultPackages.length; i++) {
                        String packageName = ShareConstants.defaultPackages[i];
                        if (tmpPackages.contains(packageName)) {
                            continue;
                        }
                        tmpPackages.add(packageName);
                        ShareItemHolder holder = buildItem(context, shareType, packageName);
                        if (holder != null) {
                            tmpHolders.add(holder);
                            if (tmpHolders.size() >= maxVisible) {
                                break;
                            }
                        }
                    }
                }

                holders.addAll(tmpHolders);
                // More is appended only after the first line, so it ends the first row.
                if (count == 0) {
                    addMoreItem(settings, holders);
                }

                // A type-4 marker goes between lines but not after the last; onPostExecute starts
                // a new row at each marker.
                if (count < packageLines.size() - 1) {
                    QueryShareItem item = new QueryShareItem();
                    item.mItemType = 4;
                    holders.add(new ShareItemHolder(item));
                }

                count++;
            }
            return holders;
        }

        // With no line config, the default packages are tried in order until maxVisible resolve,
        // then More is appended.
        List<ShareItemHolder> holders = new ArrayList<>();
        for (String packageName : ShareConstants.defaultPackages) {
            ShareItemHolder holder = buildItem(context, shareType, packageName);
            if (holder != null) {
                holders.add(holder);
                itemCount++;
                if (itemCount >= maxVisible) {
                    break;
                }
            }
        }
        addMoreItem(settings, holders);
        return holders;
    }

    public final void addMoreItem(ShareSettings settings, List<ShareItemHolder> holders) {
        // Adds the More entry (type 1, package "More") only when enabled; it is always the last
        // item added for its row.
        if (settings.enableMore) {
            QueryShareItem item = new QueryShareItem();
            item.mPackageName = "More";
            item.mItemType = 1;
            ShareItemHolder holder = new ShareItemHolder(item);
            holder.itemInfo = ShareTarget.findByPackage("More");
            holders.add(holder);
        }
    }
}
