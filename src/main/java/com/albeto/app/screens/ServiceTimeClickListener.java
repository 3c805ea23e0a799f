/*
 * Confirms the chosen service and time on FO_Product_wPage and adds the cart to the order. The
 * click reads the selected service from a one-element array shared with the page, remembers a
 * changed time in the "Timing" preferences, and finds the slot value whose label matches the
 * chosen time across the page's slot groups. It then sets the page's button flags and starts a
 * CartAddTask.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import android.content.Context;

class ServiceTimeClickListener implements View.OnClickListener {
    final FO_Product_wPage page;
    final TextView displayView;
    /**
     * One-element arrays let the page and this listener share a mutable service choice and time
     * value; only index 0 is read and written.
     */
    final String[] selectedService;
    final TextView errorView;
    final TextView deliveryTimeView;
    final TextView otherTimeView;
    final String sellerId;
    final String customerId;
    final String scheduleUrl;
    final ArrayList cartItemsList;

    ServiceTimeClickListener(FO_Product_wPage page, TextView displayView, String[] selectedService, TextView errorView, TextView deliveryTimeView, TextView otherTimeView, String previousTime, String[] timeValues, String sellerId, String customerId, String scheduleUrl, ArrayList cartItemsList) {
        this.page = page;
        this.displayView = displayView;
        this.selectedService = selectedService;
        this.errorView = errorView;
        this.deliveryTimeView = deliveryTimeView;
        this.otherTimeView = otherTimeView;
        this.previousTime = previousTime;
        this.timeValues = timeValues;
        this.sellerId = sellerId;
        this.customerId = customerId;
        this.scheduleUrl = scheduleUrl;
        this.cartItemsList = cartItemsList;
    }

    final String[] timeValues;
    final String previousTime;

    @Override
    public void onClick(View view) {
        String src = this.displayView.getText().toString();
        // An empty service stops the click with an error on errorView; nothing is saved or sent.
        if (this.selectedService[0].equals("")) {
            this.errorView.setError("Please select one service");
            return;
        }
        // For "delivery" (in any case) the time text comes from deliveryTimeView; any other
        // service reads otherTimeView.
        String tt = this.selectedService[0].equalsIgnoreCase("delivery") ? this.deliveryTimeView.getText().toString() : this.otherTimeView.getText().toString();
        // Preferences are written only when the time differs from previousTime, ignoring case; an
        // unchanged time keeps whatever was stored before.
        if (!this.previousTime.equalsIgnoreCase(tt)) {
            SharedPreferences.Editor edit = this.page.getSharedPreferences("Timing", Context.MODE_PRIVATE).edit();
            edit.putString("time", tt);
            edit.putString("date_choose", this.page.orderDate);
            edit.putString("service", this.selectedService[0]);
            edit.apply();
        }
        System.out.println("The time set: " + tt);
        for (int i = 0; i < this.page.categoryGroups.size(); i++) {
            ServiceSlotGroup serviceSlotGroup = this.page.categoryGroups.get(i);

            for (int j = 0; j < serviceSlotGroup.getSlots().size(); j++) {
                LabelValueHolder serviceSlotObject = serviceSlotGroup.getSlots().get(j);

                // Labels compare ignoring case, and the loop does not stop at a match. If several
                // slots share the label, the last one's value wins; with no match, timeValues[0]
                // keeps its earlier value.
                if (serviceSlotObject.getLabel().equalsIgnoreCase(tt)) {
                    this.timeValues[0] = serviceSlotObject.getValue();
                }
            }
        }
        this.page.hasCheckoutButton = true;
        this.page.hasDeliveryButton = false;
        // The display text read at the start goes to the task as src, together with the resolved
        // time value, the page's session id and its order date.
        this.page.new CartAddTask(this.page.sessionId, this.sellerId, this.customerId, this.selectedService[0], this.page.orderDate, this.timeValues[0], this.scheduleUrl, src, this.cartItemsList).execute(new String[0]);
    }
}
