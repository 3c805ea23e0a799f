/*
 * Keeps the category tabs of the food product screen in step with the product list.
 * onScrollStateChanged sets the shared product.initialized flag. While that flag is set,
 * onScrolled maps the visible list positions to a tab index through product.categoryCounts, which
 * holds the list position where each tab's section begins.
 */
package com.albeto.app.screens;

import androidx.recyclerview.widget.RecyclerView;

class ProductScrollSnapListener extends RecyclerView.OnScrollListener {
    final FO_Product product;

    ProductScrollSnapListener(FO_Product product) {
        this.product = product;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Tabs follow the list only while a scroll is in progress.
        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            product.initialized = false;
        else
            product.initialized = true;
        FO_Product.logTab("isScrolled" + product.initialized + "--newState=" + newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (product.initialized) {
            int firstVisibleItemPos = product.layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPos = product.layoutManager.findLastVisibleItemPosition();
            int currentPos = 0;
            // When the last item of categories is visible, the last tab is chosen even if its
            // section never reaches the top of the list.
            if (lastVisibleItemPos == product.categories.size() - 1) {
                currentPos = product.categoryCounts.length - 1;
            } else {
                if (firstVisibleItemPos == product.categoryCounts[product.categoryCounts.length - 1]) {
                    currentPos = product.categoryCounts.length - 1;
                } else {
                    // Tab i is chosen when the first visible position lies in [categoryCounts[i],
                    // categoryCounts[i+1]). For example, with counts {0, 5, 12}, both position 5
                    // and position 7 give tab 1.
                    for (int i = 0; i < (product.categoryCounts.length - 1); i++) {
                        if (firstVisibleItemPos == product.categoryCounts[i] || (firstVisibleItemPos > product.categoryCounts[i] && firstVisibleItemPos < product.categoryCounts[i + 1])) {
                            currentPos = i;
                            break;
                        }
                    }
                }
            }
            // Only the tab indicator is moved to currentPos, with no offset.
            product.tabLayout.setScrollPosition(currentPos, 0f, true);
        }
    }
}
