/*
 * Closes the shipping screen by finishing its activity, returning to the screen beneath it.
 */
package com.albeto.app.screens;

import android.view.View;

class ShippingCloseClickListener implements View.OnClickListener {
    final EC_Cart_Shipping shipping;

    ShippingCloseClickListener(EC_Cart_Shipping shipping) {
        this.shipping = shipping;
    }

    @Override
    public void onClick(View v) {
        this.shipping.finish();
    }
}
