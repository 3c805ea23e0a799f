/*
 * Checks that a service was chosen and records the service time in the "Timing" preferences when
 * it differs from chosenTime. It then maps that time to a slot value across the product's cart
 * items and starts AddCartTask. services and chosenService are one-element arrays, so their slot 0
 * can change after the listener is built and is shared with whoever holds the same array.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

class ProductOrderSubmitListener implements View.OnClickListener {

    final FO_Product product;
    final TextView timeView;
    /**
     * Slot 0 holds the current service, such as "delivery", or an empty string when none is
     * chosen.
     */
    final String[] services;
    final TextView errorView;
    final TextView deliveryTimeView;
    final TextView pickupTimeView;
    final String chosenTime;
    /**
     * Slot 0 receives the slot value matched in onClick, and that value is passed on to
     * AddCartTask.
     */
    final String[] chosenService;
    final String branchId;
    final String outletId;
    final String extra;

    ProductOrderSubmitListener(FO_Product product, TextView timeView, String[] services,
                               TextView errorView, TextView deliveryTimeView,
                               TextView pickupTimeView, String chosenTime,
                               String[] chosenService, String branchId, String outletId,
                               String extra) {
        this.product = product;
        this.timeView = timeView;
        this.services = services;
        this.errorView = errorView;
        this.deliveryTimeView = deliveryTimeView;
        this.pickupTimeView = pickupTimeView;
        this.chosenTime = chosenTime;
        this.chosenService = chosenService;
        this.branchId = branchId;
        this.outletId = outletId;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {

        String bookingTime = this.timeView.getText().toString();

        // An empty service ends the click with an error on errorView. No preferences are written
        // and no task starts.
        if (services[0].equals("")) {
            errorView.setError("Please select one service");
            return;
        }

        String chosenServiceTime = "";

        // Any service other than "delivery", compared ignoring case, takes its time from the
        // pickup view.
        if (services[0].equalsIgnoreCase("delivery")) {
            chosenServiceTime = deliveryTimeView.getText().toString();
        } else {
            chosenServiceTime = pickupTimeView.getText().toString();
        }

        // Preferences are written only when the service time differs from chosenTime, ignoring
        // case. For example, chosenTime "10:00" and a service time "10:00" skip the write.
        if (!chosenTime.equalsIgnoreCase(chosenServiceTime)) {
            SharedPreferences sharedPreferences =
                    product.getSharedPreferences("Timing", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString("time", chosenServiceTime);
            editor.putString("date_choose", product.selectedDate);
            editor.putString("service", services[0]);
            editor.apply();
        }

        // Every slot of every group is checked without stopping early. If several labels match,
        // the last match's value wins; with no match, chosenService[0] keeps whatever it held
        // before.
        for (int i = 0; i < product.cartItems.size(); i++) {
            ServiceSlotGroup group = product.cartItems.get(i);
            for (int j = 0; j < group.getSlots().size(); j++) {
                LabelValueHolder pv = group.getSlots().get(j);
                if (pv.getLabel().equalsIgnoreCase(chosenServiceTime)) {
                    chosenService[0] = pv.getValue();
                }
            }
        }
        product.isSellerOpen = false;
        product.cartBarAvailable = true;
        // bookingTime was read from timeView at the start of the click, apart from the service
        // time used for the slot lookup.
        product.new AddCartTask(product.activeSessionId,
                branchId, outletId, services[0], product.selectedDate,
                chosenService[0], extra, bookingTime
        ).execute();
    }
}
