/*
 * Opens the shop home screen from the wishlist with a plain intent that carries no flags or
 * extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WishlistHomeClickListener implements View.OnClickListener {
    final EC_Wishlist wishlist;

    WishlistHomeClickListener(EC_Wishlist wishlist){
        this.wishlist = wishlist;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.wishlist.context, EC_Home.class);
        this.wishlist.startActivity(intent);
    }
}
