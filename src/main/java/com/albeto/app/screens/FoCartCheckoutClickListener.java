package com.albeto.app.screens;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

class FoCartCheckoutClickListener implements View.OnClickListener {
    final FO_Cart cart;
    final ArrayList items;
    final String itemId;
    final String itemName;
    final String itemType;
    final String memo;
    final TextView inputView;

    FoCartCheckoutClickListener(FO_Cart foCart, TextView view, String id, String name, String type, String memoText, ArrayList list) {
        cart = foCart;
        inputView = view;
        itemId = id;
        itemName = name;
        itemType = type;
        memo = memoText;
        items = list;
    }

    @Override
    public void onClick(View view) {
        // The text is read at click time, so edits made after the listener was set are included.
        String input = inputView.getText().toString();
        // Session id, booking date and extra note are read from the cart at click time. The other
        // arguments were fixed when the listener was built.
        cart.new AddToCartWithOptionsTask(
cart.sessionId, itemId, itemName, itemType, cart.bookingDate, cart.extraNote, memo, input, items).execute(new String[0]);
    }
}
