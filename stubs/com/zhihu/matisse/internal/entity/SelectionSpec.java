// Stand-in for the Matisse media picker's shared selection settings.
package com.zhihu.matisse.internal.entity;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.listener.OnSelectedListener;

import java.util.List;
import java.util.Set;

public final class SelectionSpec {
    private static SelectionSpec instance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet;
    public boolean showSingleMediaType;
    public int orientation = -1;
    public int themeId = androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar;
    /** Crop screen (CropActivity): output size in px (0 keeps the cropped size), shape, focus size. */
    public int cropOutputX;
    public int cropOutputY;
    public boolean cropSaveRectangle = true;
    public int cropStyle;
    public int cropFocusWidth;
    public int cropFocusHeight;
    public boolean countable;
    public int maxImageSelectable;
    public int maxVideoSelectable;
    public List<Filter> filters;
    public CaptureStrategy captureStrategy;
    public int spanCount;
    public float thumbnailScale;
    public ImageEngine imageEngine;
    public boolean originalable;
    public boolean autoHideToolbar;
    public OnSelectedListener onSelectedListener;
    /** The application, for reading what the picker returned. */
    public android.content.Context context;

    /** True when a screen orientation was asked for (-1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED). */
    public boolean needOrientationRestriction() {
        return orientation != -1;
    }

    public static SelectionSpec getInstance() {
        return instance;
    }

    public static SelectionSpec getCleanInstance() {
        instance = new SelectionSpec();
        return instance;
    }
}
