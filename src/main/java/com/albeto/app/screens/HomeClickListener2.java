/*
 * Click listener that starts a product search on the EC_Home screen by calling its searchProducts
 * method.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeClickListener2 implements View.OnClickListener {
    final EC_Home home;
    HomeClickListener2(EC_Home ecHome) {
        home = ecHome;
    }
    @Override
    public void onClick(View view) {
        home.searchProducts();
    }
}
