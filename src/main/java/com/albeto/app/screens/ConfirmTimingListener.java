/*
 * Confirms a chosen service and time slot and adds the product to the cart. On click it requires a
 * chosen service, reads the time from the delivery or the pickup view, saves a changed choice to
 * the Timing preferences, finds the matching slot id in the product's service slot groups, and
 * starts AddToCartTask on the product screen. serviceTypes and slotIds are one-element holder
 * arrays read when the click happens, so a value placed in them after construction is seen here.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

class ConfirmTimingListener implements View.OnClickListener {

    final FO_Product_Detail product;
    final TextView quantityView;

    /**
     * Element 0 is the chosen service; an empty string means no service has been picked yet.
     */
    final String[] serviceTypes;
    final TextView serviceError;
    final TextView deliveryTimeView;
    final TextView pickupTimeView;
    final String savedTime;

    final String[] slotIds;
    final String sellerId;
    final String customerId;
    final String productId;

    ConfirmTimingListener(FO_Product_Detail product, TextView quantityView, String[] serviceTypes, TextView serviceError, TextView deliveryTimeView, TextView pickupTimeView, String savedTime, String[] slotIds, String sellerId, String customerId, String productId) {
        this.product = product;
        this.quantityView = quantityView;
        this.serviceTypes = serviceTypes;
        this.serviceError = serviceError;
        this.deliveryTimeView = deliveryTimeView;
        this.pickupTimeView = pickupTimeView;
        this.savedTime = savedTime;
        this.slotIds = slotIds;
        this.sellerId = sellerId;
        this.customerId = customerId;
        this.productId = productId;
    }

    public void onClick(View v) {

        String quantity = quantityView.getText().toString();
        // With no service chosen, an error is shown on serviceError and nothing is saved, matched
        // or sent.
        if(serviceTypes[0].equals("")){
           serviceError.setError("Please select one service");
           return;
        }

        String timing;
        // Any service other than "delivery" (any case) takes its time from the pickup view.
        if (serviceTypes[0].equalsIgnoreCase("delivery")) {
            timing = deliveryTimeView.getText().toString();
        } else {
            timing = pickupTimeView.getText().toString();
        }

            //compare time, if different save to prefs
            if (!savedTime.equalsIgnoreCase(timing)) {
                SharedPreferences.Editor editor = product.getSharedPreferences("Timing", Context.MODE_PRIVATE).edit();
                editor.putString("time", timing);
                editor.putString("date_choose", product.currentDate);
                editor.putString("service", serviceTypes[0]);
                editor.apply();
            }
            // Scans every slot in every group; if several labels match timing, the last one wins,
            // and with no match slotIds[0] keeps its earlier value.
            for (int s = 0; s < product.operations.size(); s++) {
                ServiceSlotGroup slotgroup = product.operations.get(s);
                for (int f = 0; f < slotgroup.getSlots().size(); f++) {
                    LabelValueHolder lvh = slotgroup.getSlots().get(f);
                    if (lvh.getLabel().equalsIgnoreCase(timing)) {
                        slotIds[0] = lvh.getValue();
                    }
                }
            }

            // Both flags are set before the task starts, so they already hold their new values
            // when it runs.
            product.cartLayoutPending = false;
            product.cartBarPending = true;
            // The order task gets the quantity from quantityView, not the delivery or pickup text
            // used for slot matching.
            product.new AddToCartTask(product.activeSessionId, sellerId, customerId, serviceTypes[0], product.currentDate, slotIds[0], productId, quantity).execute();

    }
}
