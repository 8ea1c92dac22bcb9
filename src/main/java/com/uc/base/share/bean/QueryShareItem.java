package com.uc.base.share.bean;

import android.graphics.drawable.Drawable;

/**
 * One share target. mItemType: 0 an app, 1 More, 2 copy link, 3 custom item, 4 row break.
 */
public class QueryShareItem {
    public String mPackageName;
    public String mClassName;
    public int mItemType;
    public Drawable mIcon;
    public String mLabel;
}
