/*
 * Mutable settings bean whose defaults show the title and cancel button, four visible items and
 * the More entry; the last three fields configure the short-link request.
 */
package com.uc.base.share.bean;

import java.util.ArrayList;

/** Panel and short-link settings, applied through ShareSettings.applyConfig. */
public class ShareConfig {
    public boolean showTitle = true;
    public boolean showCancelButton = true;
    public int visibleCount = 4;
    public boolean enableMore = true;
    public String[] packageList;
    public ArrayList<String[]> multilinePackageList;
    public int itemChainStyle;
    public int itemMargin;
    public int itemWidth;
    public String appKeyForShortLink;
    public String signKeyForShortLink;
    public String requestUrlForShortLink;

    /**
     * Returns the field itself, not a copy.
     */
    public ArrayList<String[]> getMultilinePackageList() {
        return multilinePackageList;
    }
}
