/*
 * Decides the span size of a grid position, given the layout manager and the lookup it replaced.
 */
package app.list;

import androidx.recyclerview.widget.GridLayoutManager;

public interface SpanSizeProvider {
    int resolveSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup lookup, int position);
}
