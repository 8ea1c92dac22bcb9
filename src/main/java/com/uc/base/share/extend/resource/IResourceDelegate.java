package com.uc.base.share.extend.resource;

import android.graphics.drawable.Drawable;

/** Supplies panel icons by resource name ahead of the app's drawables. */
public interface IResourceDelegate {
    Drawable getDrawable(String name);
}
