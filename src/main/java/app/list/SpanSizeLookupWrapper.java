/*
 * Replaces a grid's span size lookup but keeps the old one. Every getSpanSize call is forwarded to
 * a SpanSizeProvider together with the layout manager and that old lookup. LoadMoreAdapter uses
 * this to widen only its loading row.
 */
package app.list;

import androidx.recyclerview.widget.GridLayoutManager;

import kotlin.jvm.internal.Intrinsics;

public final class SpanSizeLookupWrapper extends GridLayoutManager.SpanSizeLookup {

    public final GridLayoutManager layoutManager;
    public final SpanSizeProvider provider;
    public final GridLayoutManager.SpanSizeLookup lookup;

    public SpanSizeLookupWrapper(SpanSizeProvider spanSizeProvider, GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        this.provider = spanSizeProvider;
        this.layoutManager = gridLayoutManager;
        this.lookup = spanSizeLookup;
    }

    @Override
    public int getSpanSize(int position) {
        SpanSizeProvider spanSizeProvider = this.provider;
        GridLayoutManager gridLayoutManager = this.layoutManager;
        GridLayoutManager.SpanSizeLookup lookup = this.lookup;
        // A null old lookup throws here, before the provider is called.
        Intrinsics.checkExpressionValueIsNotNull(lookup, "spanSizeLookup");
        return spanSizeProvider.resolveSpanSize(gridLayoutManager, lookup, position);
    }
}
