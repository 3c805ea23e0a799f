/*
 * Opens EC_Wishlist from EC_Product_Details. The intent is built with the screen's activityContext
 * and started by the screen itself.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WishlistOpenListener implements View.OnClickListener {
    final EC_Product_Details details;

    WishlistOpenListener(EC_Product_Details details) {
        this.details = details;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(details.activityContext, EC_Wishlist.class);
        details.startActivity(intent);
    }
}
