/*
 * Handles the pickup button by recording "dinein" in the caller's one-element choice array and
 * showing a long "Current Not Available" toast.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

/**
 * Sets choice=dinein and shows the Toast 'Current Not Available'.
 */
final class ProductPickupListener implements View.OnClickListener {
    final FO_Product product;
    /**
     * The array is shared with the code that created this listener, so that code sees the value
     * written here.
     */
    final String[] choice;

    ProductPickupListener(FO_Product product, String[] choice) {
        this.product = product;
        this.choice = choice;
    }

    @Override
    public void onClick(View v) {
        choice[0] = "dinein";
        Toast.makeText(
                product.getApplicationContext(),
                "Current Not Available",
                Toast.LENGTH_LONG
        ).show();
    }
}
