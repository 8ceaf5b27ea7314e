/*
 * Calls the subclass's onLoadMore for the next page when the last item of a list of at least 25
 * becomes fully visible. isPaginationLoading blocks repeat requests until the caller clears it
 * with setIsLoading(false), and setIsComplete(true) stops paging.
 */
package com.ixreren.util;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 5;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int startingPageIndex = 1;
    public boolean isPaginationLoading = false;
    public boolean isComplete = false;

    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLinearLayoutManager = layoutManager;
    }

    public void setIsLoading(boolean isLoading) {
        isPaginationLoading = isLoading;
    }

    public void setIsComplete(boolean isComplete) {
        this.isComplete = isComplete;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int lastPos = mLinearLayoutManager.findLastCompletelyVisibleItemPosition();
        int totalItemCount = mLinearLayoutManager.getItemCount();

        // Request the next page once the last item is fully visible
        if (((lastPos + 1) == totalItemCount)) {

            // With 30 items on page 1, fully showing position 29 calls onLoadMore(2, 30); a list
            // of fewer than 25 items never pages.
            if (totalItemCount >= 25 && totalItemCount != 0 && !isPaginationLoading && !isComplete) {
                // This is set before onLoadMore so that scroll events during the request do
                // nothing.
                isPaginationLoading = true;
                currentPage++;
                onLoadMore(currentPage, mLinearLayoutManager.getItemCount());
            }

        }

    }

    public abstract void onLoadMore(int page, int totalItemsCount);

}
