/*
 * Opens the wishlist screen from the search results page on click, leaving the search page open
 * underneath.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class SearchWishlistListener implements View.OnClickListener {

    final EC_Product_BySearch search;

    SearchWishlistListener(EC_Product_BySearch search) {
        this.search = search;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(search.context, EC_Wishlist.class);
        search.startActivity(intent);
    }
}
