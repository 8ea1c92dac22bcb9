/*
 * Adds one loading row after the data items of an adapter that also has header rows, and controls
 * what that row shows. The row exists only while load-more is switched on and a LoadingMoreView is
 * set. It is counted in getContentCount and recognised by isLoadMorePosition, after callers
 * subtract the header count. On attach, a grid's span lookup is wrapped so the row spans every
 * column, and a LoadMoreScrollListener is built if a LoadMoreCallback was already set.
 * setLoadingState stores a state code and passes it to the view through updateLoadingState once
 * that view has a parent.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Intrinsics;

public abstract class LoadMoreAdapter<VH extends RecyclerView.ViewHolder> extends HeaderFooterAdapter<VH> {
    public LoadingMoreView loadingMoreView;
    /**
     * Defaults to true, but the row stays hidden until a LoadingMoreView is set, because
     * isLoadMoreEnabled needs both.
     */
    public boolean loadMoreEnabled = true;
    /**
     * State code read by updateLoadingState: 0 hides the indicator, 1 shows the error and 2 shows
     * loading. Any other value leaves the view unchanged.
     */
    public int state;

    /**
     * Built in onAttachedToRecyclerView and removed from its list in onDetachedFromRecyclerView.
     */
    public LoadMoreScrollListener scrollListener;
    /**
     * Must be set before the adapter is attached. A callback set later gets no scroll listener
     * until the next attach.
     */
    public LoadMoreCallback loadMoreListener;

    public final class LoadingViewHolder extends RecyclerView.ViewHolder {

        /**
         * Uses the loading view itself as the holder's item view, so loadingMoreView must not be
         * null here.
         */
        public LoadingViewHolder(LoadingMoreView loadingMoreView) {
            super(loadingMoreView.getView());
        }

    }

    @Override
    public int getContentCount() {
        // The extra item is the loading row after all data items: with 10 data items and load-more
        // on this returns 11, otherwise 10.
        return isLoadMoreEnabled() ? getDataCount() + 1 : getDataCount();
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolderEx(ViewGroup viewGroup, int viewType);

    public abstract int getDataCount();

    public final LoadingMoreView getLoadingMoreView() {
        return this.loadingMoreView;
    }

    public final void setLoadingMoreView(LoadingMoreView loadingMoreView) {
        // Full width and wrap-content height, so the loading row spans the list horizontally and
        // is only as tall as its content.
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (loadingMoreView != null) {
            View view = loadingMoreView.getView();
            if (view != null) {
                view.setLayoutParams(layoutParams);
            }
        }
        // Null is accepted and switches the loading row off, because isLoadMoreEnabled checks this
        // field.
        this.loadingMoreView = loadingMoreView;
    }

    public final boolean isLoadMoreEnabled() {
        return this.loadMoreEnabled && this.loadingMoreView != null;
    }

    public final void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public final boolean isLoadMorePosition(int position) {
        // Position counts from the first data item, and every position from getDataCount upward
        // matches, not just the one equal to it: with 10 data items, 10 and 11 both give true.
        return isLoadMoreEnabled() && position >= getDataCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // A null RecyclerView throws through Intrinsics.checkNotNullParameter, the same way the
        // other null checks in this class do.
        if (recyclerView == null) {
            Intrinsics.checkNotNullParameter(null, "recyclerView");
            throw null;
        }
        super.onAttachedToRecyclerView(recyclerView);
        // The loading row takes the full span of a grid.
        SpanSizeProvider spanSizeProvider = new SpanSizeProvider() {
            @Override
            public int resolveSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.SpanSizeLookup lookup, int position) {
                if (gridLayoutManager == null) {
                    Intrinsics.checkNotNullParameter(null, "layoutManager");
                    throw null;
                } else if (lookup == null) {
                    Intrinsics.checkNotNullParameter(null, "oldLookup");
                    throw null;
                } else if (isLoadMorePosition(position - getHeaderCount())) {
                    return gridLayoutManager.getSpanCount();
                } else {
                    return lookup.getSpanSize(position);
                }
            }
        };
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
                // The previous lookup is kept inside the wrapper, so header and data rows keep the
                // sizing they had before.
                gridLayoutManager.setSpanSizeLookup(new SpanSizeLookupWrapper(spanSizeProvider, gridLayoutManager, spanSizeLookup));
                gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
            }
            LoadMoreCallback loadMoreCallback = this.loadMoreListener;
            if (loadMoreCallback != null) {
                // The listener is built only when a callback exists. Otherwise the field keeps
                // whatever it held before.
                this.scrollListener = new LoadMoreScrollListener(recyclerView, loadMoreCallback, 1);
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "recyclerView");
        throw null;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        if (recyclerView != null) {
            LoadMoreScrollListener loadMoreScrollListener = this.scrollListener;
            if (loadMoreScrollListener != null) {
                // Removes the listener from the RecyclerView it was built with, then unregisters
                // its data observer from that view's current adapter, if there is one.
                loadMoreScrollListener.recyclerView.removeOnScrollListener(loadMoreScrollListener);
                RecyclerView.Adapter adapter = loadMoreScrollListener.recyclerView.getAdapter();
                if (adapter != null) {
                    RecyclerView.AdapterDataObserver dataObserver = loadMoreScrollListener.dataObserver;
                    adapter.unregisterAdapterDataObserver(dataObserver);
                }
            }
            super.onDetachedFromRecyclerView(recyclerView);
            return;
        }
        Intrinsics.checkNotNullParameter(null, "recyclerView");
        throw null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        boolean isFooter;
        if (holder != null) {
            super.onViewAttachedToWindow(holder);
            if (holder == null) {
                Intrinsics.checkNotNullParameter(null, "holder");
                throw null;
            } else if (isLoadMorePosition(holder.getLayoutPosition() - getHeaderCount())) {
                isFooter = true;
            } else {
                isFooter = false;
            }
            if (isFooter) {
                View view = holder.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "holder.itemView");
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                // Only staggered grids are handled here; plain grids get the full span from the
                // lookup installed in onAttachedToRecyclerView.
                if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                    return;
                }
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "holder");
        throw null;
    }

    public final void setLoadingState(int state) {
        // The state is stored even while load-more is off, so it still takes effect if
        // updateLoadingState runs later.
        this.state = state;
        if (isLoadMoreEnabled()) {
            LoadingMoreView loadingMoreView2 = this.loadingMoreView;
            if (loadingMoreView2 == null) {
                Intrinsics.throwNpe();
                throw null;
            } else if (loadingMoreView2.getView().getParent() != null) {
                updateLoadingState();
            } else {
                // The loading view is not attached yet; try again once after a short delay on the main thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        // The view is read again when the task runs, so a view set in the meantime
                        // is the one that gets updated.
                        LoadingMoreView loadingMoreView = LoadMoreAdapter.this.getLoadingMoreView();
                        if (loadingMoreView == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        } else if (loadingMoreView.getView().getParent() != null) {
                            LoadMoreAdapter.this.updateLoadingState();
                        }
                    }
                };
                // The returned Disposable is only checked for null and is not kept, so this single
                // retry cannot be cancelled. If the view still has no parent after 500 ms, nothing
                // changes until the next call.
                Intrinsics.checkExpressionValueIsNotNull(io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(runnable, 500L, TimeUnit.MILLISECONDS), "AndroidSchedulers.mainTh\u20260, TimeUnit.MILLISECONDS)");
            }
        }
    }

    public final void updateLoadingState() {
        // Each branch needs a non-null loadingMoreView and throws without one; setLoadingState
        // calls this only after isLoadMoreEnabled has confirmed the view is set.
        if (this.state == 0) {
            LoadingMoreView loadingMoreView2 = this.loadingMoreView;
            if (loadingMoreView2 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            loadingMoreView2.hideLoading();
        } else if (this.state == 1) {
            LoadingMoreView loadingMoreView3 = this.loadingMoreView;
            if (loadingMoreView3 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            loadingMoreView3.showError();
        } else if (this.state == 2) {
            LoadingMoreView loadingMoreView4 = this.loadingMoreView;
            if (loadingMoreView4 == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            loadingMoreView4.showLoading();
        }
    }
}
