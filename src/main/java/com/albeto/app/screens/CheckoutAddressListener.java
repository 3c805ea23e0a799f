/*
 * On click, opens the EC_Cart_Address_List screen, building the Intent from the checkout screen's
 * appContext and starting it from the checkout activity itself.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class CheckoutAddressListener implements View.OnClickListener {
    final EC_Cart_Checkout checkout;

    CheckoutAddressListener(EC_Cart_Checkout ecCartCheckout) {
        this.checkout =ecCartCheckout;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.checkout.appContext, EC_Cart_Address_List.class);
        this.checkout.startActivity(intent);
    }
}
