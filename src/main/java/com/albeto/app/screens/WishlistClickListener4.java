/*
 * Opens the EC_Wishlist screen from checkout on click, using the checkout's app context and no
 * extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WishlistClickListener4  implements View.OnClickListener {
    final EC_Cart_Checkout checkout;

    WishlistClickListener4( EC_Cart_Checkout checkout) {
        this.checkout = checkout;
    }

    @Override
    public void onClick(View view) {
        Intent myintent = new Intent(checkout.appContext, EC_Wishlist.class);
        checkout.startActivity(myintent);
    }
}
