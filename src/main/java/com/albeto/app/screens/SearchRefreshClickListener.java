/*
 * Resubmits the product search on click by calling the search screen's onSearchSubmitted; it holds
 * no state of its own.
 */
package com.albeto.app.screens;

import android.view.View;

class SearchRefreshClickListener implements View.OnClickListener {

    final EC_Product_BySearch search;

    SearchRefreshClickListener(EC_Product_BySearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        search.onSearchSubmitted();
        }

}
