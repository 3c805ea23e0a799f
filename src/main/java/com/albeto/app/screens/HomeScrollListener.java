/*
 * Pages through the merchant list of FO_Home. When scrolling brings the last merchant fully into
 * view, it starts LoadMerchantsTask with the screen's current search state and page offset.
 * home.stopScroll is set right after the start, which keeps further scrolls from starting another
 * load while the flag stays true.
 */
package com.albeto.app.screens;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class HomeScrollListener extends RecyclerView.OnScrollListener {
    final FO_Home home;

    HomeScrollListener(FO_Home home) {
        this.home = home;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager lManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        // Load the next batch once the last merchant is reached
        if (!home.stopScroll && lManager != null && lManager.findLastCompletelyVisibleItemPosition() == home.merchants.size() - 1) {
            home.new LoadMerchantsTask(home.sessionId, home.latitude, home.longitude, home.addressText, home.categoryId, home.searchKeyword, home.sortType, home.filterType, home.pageOffset).execute();
            home.stopScroll = true;
        }
    }
}
