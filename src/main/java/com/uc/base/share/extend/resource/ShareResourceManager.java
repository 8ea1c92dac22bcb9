package com.uc.base.share.extend.resource;

/** Holds the icon delegate the app may set; without one the panel uses its drawables. */
public final class ShareResourceManager {
    private static final ShareResourceManager INSTANCE = new ShareResourceManager();

    public IResourceDelegate resourceDelegate;

    public static ShareResourceManager getInstance() {
        return INSTANCE;
    }

    public IResourceDelegate getResourceDelegate() {
        return resourceDelegate;
    }
}
