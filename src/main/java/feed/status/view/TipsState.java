/*
 * Lists the tips states, each tied to a layout id, and builds a TipsOverlay from that layout for a
 * given context. mLayoutRes is public and mutable, and each enum constant exists once per process.
 * A call to setMLayoutRes therefore changes the layout used by every later createTips call for
 * that state.
 */
package feed.status.view;

import android.content.Context;

import app.databinding3.LayoutIds;

import kotlin.jvm.internal.Intrinsics;

public enum  TipsState
{
    LOADING(LayoutIds.layout_loading_view),
    LOADING_FAILED(LayoutIds.layout_error_view),
    EMPTY(LayoutIds.layout_empty_view),
    EMPTY_WITH_REFRESH(LayoutIds.layout_empty_view_with_refresh),
    EMPTY_WITH_BUTTON(LayoutIds.layout_empty_view_with_button);
    
    public int mLayoutRes;

    TipsState(final int mLayoutRes) {
        this.mLayoutRes = mLayoutRes;
    }
    
    public final TipsOverlay createTips(final Context context) {
        if (context != null) {
            return new TipsOverlay(context, this.mLayoutRes, true);
        }
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }
    
    public final int getMLayoutRes() {
        return this.mLayoutRes;
    }
    
    public final void setMLayoutRes(final int mLayoutRes) {
        this.mLayoutRes = mLayoutRes;
    }
}
