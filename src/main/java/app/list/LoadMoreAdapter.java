package app.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.concurrent.TimeUnit;

import w.w.c.i;

/**
 * Adapter that may add one footer row after the data items to show loading or error progress.
 */
public abstract class LoadMoreAdapter<VH extends RecyclerView.b0_2> extends BaseRecyclerAdapter<VH> {
    public LoadingMoreView loadingMoreView;
    public boolean loadMoreEnabled = true;
    public int state;

    public LoadMoreScrollListener scrollListener;
    public LoadMoreCallback loadMoreListener;

    public final class LoadingViewHolder extends RecyclerView.b0_2 {

        public LoadingViewHolder(LoadingMoreView loadingMoreView) {
            super(loadingMoreView.getView());
        }

    }

    /**
     * Count the footer only while loading more is enabled and a footer view is set. For example,
     * 20 data items give 21 rows.
     */
    @Override
    public int d() {
        return isLoadMoreEnabled() ? getDataCount() + 1 : getDataCount();
    }

    public abstract RecyclerView.b0_2 onCreateViewHolder(ViewGroup viewGroup, int i);

    public abstract int getDataCount();

    public final LoadingMoreView getLoadingMoreView() {
        return this.loadingMoreView;
    }

    /**
     * Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the footer fills the row width. A
     * null view clears the footer and turns off loading more.
     */
    public final void setLoadingMoreView(LoadingMoreView loadingMoreView) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        if (loadingMoreView != null) {
            View view = loadingMoreView.getView();
            if (view != null) {
                view.setLayoutParams(layoutParams);
            }
        }
        this.loadingMoreView = loadingMoreView;
    }

    public final boolean isLoadMoreEnabled() {
        // Both the flag and a footer view are needed, so disabling either one hides the footer
        // row.
        return this.loadMoreEnabled && this.loadingMoreView != null;
    }

    public final void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    /**
     * Every position at or past the data count is the footer, so nothing here checks an upper
     * bound.
     */
    public final boolean isLoadMorePosition(int position) {
        return isLoadMoreEnabled() && position >= getDataCount();
    }

    @Override
    public void a(RecyclerView recyclerView) {
        if (recyclerView == null) {
            i.a("recyclerView");
            throw null;
        }
        super.a(recyclerView);
        // The loading row takes the full span of a grid.
        SpanSizeProvider spanSizeProvider = new SpanSizeProvider() {
            @Override
            public int resolveSpanSize(GridLayoutManager gridLayoutManager, GridLayoutManager.b lookup, int position) {
                if (gridLayoutManager == null) {
                    i.a("layoutManager");
                    throw null;
                } else if (lookup == null) {
                    i.a("oldLookup");
                    throw null;
                } else if (isLoadMorePosition(position)) {
                    return gridLayoutManager.a0();
                } else {
                    return lookup.a(position);
                }
            }
        };
        if (recyclerView != null) {
            RecyclerView.o_2 layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // The previous lookup is read before it is replaced, so data rows keep their old
                // span sizes and only the footer is forced to the full span count.
                GridLayoutManager.b spanSizeLookup = gridLayoutManager.b0();
                gridLayoutManager.a(new SpanSizeLookupWrapper(spanSizeProvider, gridLayoutManager, spanSizeLookup));
                gridLayoutManager.n(gridLayoutManager.a0());
            }
            // The scroll listener is only created when a callback was set before the adapter was
            // attached; setting one later has no effect until the adapter is attached again.
            LoadMoreCallback loadMoreCallback = this.loadMoreListener;
            if (loadMoreCallback != null) {
                this.scrollListener = new LoadMoreScrollListener(recyclerView, loadMoreCallback, 1);
                return;
            }
            return;
        }
        i.a("recyclerView");
        throw null;
    }

    @Override
    public void b(RecyclerView recyclerView) {
        if (recyclerView != null) {
            LoadMoreScrollListener loadMoreScrollListener = this.scrollListener;
            if (loadMoreScrollListener != null) {
                loadMoreScrollListener.recyclerView.removeOnScrollListener(loadMoreScrollListener);
                RecyclerView.g adapter = loadMoreScrollListener.recyclerView.getAdapter();
                if (adapter != null) {
                    RecyclerView.i dataObserver = loadMoreScrollListener.dataObserver;
                    adapter.a_4.unregisterObserver(dataObserver);
                }
            }
            super.b(recyclerView);
            return;
        }
        i.a("recyclerView");
        throw null;
    }

    @Override
    public void a(RecyclerView.b0_2 holder) {
        boolean z;
        if (holder != null) {
            super.a(holder);
            if (holder == null) {
                i.a("holder");
                throw null;
            } else if (isLoadMorePosition(holder.c() - c())) {
                z = true;
            } else {
                z = false;
            }
            // Only the footer's layout params are changed, and only when they belong to a
            // staggered grid.
            if (z) {
                View view = holder.a_4;
                i.a(view, "holder.itemView");
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null && (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).a(true);
                    return;
                }
                return;
            }
            return;
        }
        i.a("holder");
        throw null;
    }

    /**
     * The state is stored even while loading more is disabled, so a later updateLoadingState call
     * still shows it.
     */
    public final void setLoadingState(int state) {
        this.state = state;
        if (isLoadMoreEnabled()) {
            LoadingMoreView loadingMoreView2 = this.loadingMoreView;
            if (loadingMoreView2 == null) {
                i.a();
                throw null;
            } else if (loadingMoreView2.getView().getParent() != null) {
                updateLoadingState();
            } else {
                // The loading view is not attached yet; try again once after a short delay on the main thread.
                Runnable runnable = new Runnable() {
                    @Override
                    public final void run() {
                        LoadingMoreView loadingMoreView = LoadMoreAdapter.this.getLoadingMoreView();
                        if (loadingMoreView == null) {
                            i.a();
                            throw null;
                        } else if (loadingMoreView.getView().getParent() != null) {
                            LoadMoreAdapter.this.updateLoadingState();
                        }
                    }
                };
                i.a(t.a.u.a.a.a().a(runnable, 500L, TimeUnit.MILLISECONDS), "AndroidSchedulers.mainTh\u20260, TimeUnit.MILLISECONDS)");
            }
        }
    }

    /**
     * Maps 0 to hidden, 1 to error and 2 to loading; any other value leaves the footer as it is.
     * Throws when no footer view is set.
     */
    public final void updateLoadingState() {
        if (this.state == 0) {
            LoadingMoreView loadingMoreView2 = this.loadingMoreView;
            if (loadingMoreView2 == null) {
                i.a();
                throw null;
            }
            loadingMoreView2.hideLoading();
        } else if (this.state == 1) {
            LoadingMoreView loadingMoreView3 = this.loadingMoreView;
            if (loadingMoreView3 == null) {
                i.a();
                throw null;
            }
            loadingMoreView3.showError();
        } else if (this.state == 2) {
            LoadingMoreView loadingMoreView4 = this.loadingMoreView;
            if (loadingMoreView4 == null) {
                i.a();
                throw null;
            }
            loadingMoreView4.showLoading();
        }
    }
}
