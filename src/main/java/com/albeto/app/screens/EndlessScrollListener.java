package com.albeto.app.screens;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Calls a load-more callback once when a downward scroll brings the last visible row within a
 * threshold of the end of the list. It then stays quiet until resetLoading is called, usually
 * after the new page has arrived. The layout manager given to the constructor decides how the last
 * visible position is found.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /**
     * Once set to true it is only cleared by resetLoading, so forgetting that call stops all
     * further loads.
     */
    private boolean loading;
    private ResultCallback loadMoreListener;
    private RecyclerView.LayoutManager layoutManager;
    private int visibleThreshold = 10;
    private int lastVisibleItem, totalItemCount;

    public EndlessScrollListener(LinearLayoutManager linearLayoutManager) {
        this.layoutManager = linearLayoutManager;
    }

    public EndlessScrollListener(GridLayoutManager gridLayoutManager) {
        this.layoutManager = gridLayoutManager;
        // For a grid, the threshold is 10 times the value from getSpanCount().
        visibleThreshold = visibleThreshold * gridLayoutManager.getSpanCount();
    }

    public void resetLoading(){
        loading = false;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        // Only downward scrolls are checked, so scrolling up never triggers a load.
        if (dy > 0) {
            totalItemCount = layoutManager.getItemCount();

            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastVisibleItems = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
                lastVisibleItem = findMaxPosition(lastVisibleItems);
            } else if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }

            // For example, with 50 items, the last visible item at 40 and a threshold of 10, 50 <=
            // 50 triggers. With the last visible item at 39 it waits.
            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                if (loadMoreListener != null) {
                    loadMoreListener.onResult();
                }
                // The flag is set even when no listener is registered, which blocks triggers until
                // resetLoading is called.
                loading = true;
            }
        }
    }

    public void setLoadMoreListener(ResultCallback loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Returns the largest position, or 0 for an empty array. For [4, 9, 7] it returns 9.
     */
    public int findMaxPosition(int[] lastPositions) {
        int max = 0;
        for (int i = 0; i < lastPositions.length; i++) {
            if (i == 0) {
                max = lastPositions[i];
            } else if (lastPositions[i] > max) {
                max = lastPositions[i];
            }
        }
        return max;
    }
}
