/*
 * Holds the panel layout options and the short-link settings in one shared instance. applyConfig
 * fills it from a ShareConfig, and the share panel dialogs read it.
 */
package app.share.panel.config;

import com.uc.base.share.bean.ShareConfig;

import java.util.ArrayList;

/**
 * Desc: 分享配置
 */
public class ShareSettings {
    public boolean showTitle = true;
    public boolean showCancelButton = true;
    public int visibleCount = 4;
    public boolean enableMore = true;
    public String[] packageList;
    public ArrayList<String[]> multilinePackageList;
    public int itemChainStyle;
    public int itemMargin;
    public int itemWidth;
    public String appKey;
    public String signKey;
    public String requestUrl;

    /**
     * Writes into the shared Holder instance rather than this object, so calling it on any
     * instance updates the settings every panel reads.
     */
    public void applyConfig(ShareConfig config) {
        ShareSettings settings = Holder.INSTANCE;
        settings.showTitle = config.showTitle;
        settings.showCancelButton = config.showCancelButton;
        settings.visibleCount = config.visibleCount;
        settings.packageList = config.packageList;
        settings.enableMore = config.enableMore;
        settings.itemChainStyle = config.itemChainStyle;
        settings.itemMargin = config.itemMargin;
        settings.itemWidth = config.itemWidth;
        // The list is rebuilt on each call: a multiline list from the config is copied whole,
        // otherwise packageList becomes its single row, and with neither the list stays empty.
        settings.multilinePackageList = new ArrayList<>();
        if (config.getMultilinePackageList() != null) {
            settings.multilinePackageList.addAll(config.getMultilinePackageList());
        } else {
            if (config.packageList != null) {
                settings.multilinePackageList.add(config.packageList);
            }
        }
        settings.appKey = config.appKeyForShortLink;
        settings.signKey = config.signKeyForShortLink;
        settings.requestUrl = config.requestUrlForShortLink;
    }

    /**
     * static inner class
     */
    public static final class Holder {
        public static final ShareSettings INSTANCE = new ShareSettings();
    }
}
