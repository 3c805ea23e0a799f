/*
 * Click handler for the wishlist heart on the product details screen. For a logged-in user (login
 * status is the string "1"), it flips the wishlist flag and icon at once, then sends the new state
 * and product id in a background task. Otherwise it shows a login toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

class ProductFavoriteListener implements View.OnClickListener {
    final EC_Product_Details screen;

    ProductFavoriteListener(final EC_Product_Details screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (screen.loginStatus.equals("1")) {
            if (!screen.inWishlist) {
                screen.inWishlist = true;
                screen.wishlistButton.setImageResource(R.drawable.ic_heart_filled);
            } else {
                screen.inWishlist = false;
                screen.wishlistButton.setImageResource(R.drawable.ic_heart_empty);
            }
            screen.new WishlistTask(screen.inWishlist, screen.productId).execute();
        } else {
            Toast.makeText(screen.getApplicationContext(), screen.localeResources.getString(R.string.login_to_continue), Toast.LENGTH_LONG).show();
        }
    }
}
