package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

class FoCartCheckoutClickListener implements View.OnClickListener {
    final FO_Cart cart;
    final ArrayList options;
    final String sellerId;
    final String customerId;
    final String service;
    final String productId;
    final TextView quantityView;

    FoCartCheckoutClickListener(FO_Cart foCart, TextView quantityView, String sellerId, String customerId, String service, String productId, ArrayList options) {
        cart = foCart;
        this.quantityView = quantityView;
        this.sellerId = sellerId;
        this.customerId = customerId;
        this.service = service;
        this.productId = productId;
        this.options = options;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so edits made after the listener was set are included.
        String quantity = quantityView.getText().toString();
        // Session id, booking date and time slot id are read from the cart at click time. The other
        // arguments were fixed when the listener was built.
        cart.new AddToCartWithOptionsTask(
cart.sessionId, sellerId, customerId, service, cart.bookingDate, cart.timeSlotId, productId, quantity, options).execute(new String[0]);
    }
}
