/*
 * Confirms a chosen order time and adds the item to the cart with its options. serviceHolder and
 * priceHolder are one-element arrays shared with the code that built this listener, so a service
 * chosen after construction is seen here and the price found here is visible there too. A click
 * stops if no service is chosen. Otherwise it takes the delivery or pickup time, saves the timing
 * preferences only when the time changed, finds the price of the slot with that label, sets the
 * product's seller and cart-bar flags, and then starts AddCartWithOptionsTask.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

class TimeSlotClickListener implements View.OnClickListener {

    final FO_Product product;

    final TextView dateView;
    final String[] serviceHolder;
    final TextView errorView;
    final TextView deliveryTimeView;
    final TextView pickupTimeView;
    final String previousTime;
    final String[] priceHolder;
    final String sessionId;
    final String dateText;
    final String orderId;

    final ArrayList itemList;

    TimeSlotClickListener(FO_Product product, TextView dateView, String[] serviceHolder, TextView errorView, TextView deliveryTimeView, TextView pickupTimeView, String previousTime, String[] priceHolder, String sessionId, String dateText, String orderId, ArrayList itemList) {
        this.product = product;
        this.dateView = dateView;
        this.serviceHolder = serviceHolder;
        this.errorView = errorView;
        this.deliveryTimeView = deliveryTimeView;
        this.pickupTimeView = pickupTimeView;
        this.previousTime = previousTime;
        this.priceHolder = priceHolder;
        this.sessionId = sessionId;
        this.dateText = dateText;
        this.orderId = orderId;
        this.itemList = itemList;
    }

    @Override
    public void onClick(View v) {
        String orderDate = dateView.getText().toString();

        // The click stops after flagging the error when no service is chosen.
        if (serviceHolder[0].equals("")) {
            errorView.setError("Please select one service");
            return;
        }

        String finalTime = "";
        // Any service other than "delivery" takes the pickup time.
        if (serviceHolder[0].equalsIgnoreCase("delivery")) {
            finalTime = deliveryTimeView.getText().toString();
        } else {
            finalTime = pickupTimeView.getText().toString();
        }

        // Timing preferences are rewritten only when the time differs from previousTime, ignoring
        // case.
        if (!previousTime.equalsIgnoreCase(finalTime)) {
            SharedPreferences.Editor timing = product.getSharedPreferences("Timing", Context.MODE_PRIVATE).edit();
            timing.putString("time", finalTime);
            timing.putString("date_choose", product.selectedDate);
            timing.putString("service", serviceHolder[0]);
            timing.apply();

        }

        System.out.println("The time set: " + finalTime);

        // Every slot in every group is checked, and the last label that matches wins; for example,
        // a time of "10:00" matching a slot worth "5.00" sets priceHolder[0] to "5.00". With no
        // match, the earlier price is kept.
        for (int j = 0; j < product.cartItems.size(); j++) {
            ServiceSlotGroup cartItem2 = product.cartItems.get(j);
            for (int i = 0; i < cartItem2.getSlots().size(); i++) {
                LabelValueHolder slot2 = cartItem2.getSlots().get(i);
                if (slot2.getLabel().equalsIgnoreCase(finalTime)) {
                    priceHolder[0] = slot2.getValue();
                }
            }
        }

        product.isSellerOpen = true;
        product.cartBarAvailable = false;

        product.new AddCartWithOptionsTask(product.activeSessionId, sessionId, dateText, serviceHolder[0], product.selectedDate, priceHolder[0], orderId, orderDate, itemList).execute();
    }
}
