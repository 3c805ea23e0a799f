/*
 * Adds a product with options to the cart once a service and time are chosen. It reads the chosen
 * time from the delivery or the other time view, saves it to the "Timing" preferences when it has
 * changed, and finds the slot id whose label matches that time. The service and slot id are
 * one-element arrays shared with the caller, so values set elsewhere are read here and the slot id
 * found here stays visible to the caller. Finally it sets the screen's cart flags and starts
 * AddToCartWithOptionsTask.
 */
package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import android.content.Context;

class TimeSlotClickListener2 implements View.OnClickListener {
    final FO_Product_Detail detail;
    final TextView inputView;
    final String[] service;
    final TextView serviceView;
    final TextView deliveryTimeView;
    final TextView otherTimeView;
    final String savedTime;
    final String[] slotId;
    final String productId;
    final String optionId;
    final String note;
    final ArrayList selections;

    TimeSlotClickListener2(FO_Product_Detail detail, TextView inputView, String[] service, TextView serviceView, TextView deliveryTimeView, TextView otherTimeView, String savedTime, String[] slotId, String productId, String optionId, String note, ArrayList selections) {
        this.detail = detail;
        this.inputView = inputView;
        this.service = service;
        this.serviceView = serviceView;
        this.deliveryTimeView = deliveryTimeView;
        this.otherTimeView = otherTimeView;
        this.savedTime = savedTime;
        this.slotId = slotId;
        this.productId = productId;
        this.optionId = optionId;
        this.note = note;
        this.selections = selections;
    }

    @Override
    public void onClick(View view) {
        String inputText = this.inputView.getText().toString();
        // No service yet: the error is shown on the service view and nothing is added to the cart.
        if (this.service[0].equals("")) {
            this.serviceView.setError("Please select one service");
            return;
        }
        String time;
        // Only "delivery", ignoring case, reads the delivery time view; any other service reads
        // the other time view.
        if (this.service[0].equalsIgnoreCase("delivery")) {
            time = this.deliveryTimeView.getText().toString();
        } else {
            time = this.otherTimeView.getText().toString();
        }
        // Preferences are written only when the time differs from savedTime, ignoring case,
        // storing the time, the screen's current date and the service; apply saves without
        // blocking.
        if (!this.savedTime.equalsIgnoreCase(time)) {
            SharedPreferences.Editor edit = this.detail.getSharedPreferences("Timing", Context.MODE_PRIVATE).edit();
            edit.putString("time", time);
            edit.putString("date_choose", this.detail.currentDate);
            edit.putString("service", this.service[0]);
            edit.apply();
        }
        System.out.println("The time set: " + time);
        // Looks up the slot value whose label matches the chosen time.
        int i = 0;
        // The scan never stops early, so the last slot whose label matches, across all groups,
        // sets the id; with no match, slotId[0] keeps whatever value it held before.
        while (true) {
            if (i < this.detail.operations.size()) {
                ServiceSlotGroup operation = this.detail.operations.get(i);
                int j = 0;
                while (true) {
                    if (j >= operation.getSlots().size()) {
                        break;
                    }
                    LabelValueHolder slot = operation.getSlots().get(j);
                    if (slot.getLabel().equalsIgnoreCase(time)) {
                        this.slotId[0] = slot.getValue();
                    }
                    j = j + 1;
                }
                i = i + 1;
            } else {
                // The flags are set before the task starts, and the click returns once the task is
                // launched.
                this.detail.cartLayoutPending = true;
                this.detail.cartBarPending = false;
                this.detail.new AddToCartWithOptionsTask(this.detail.activeSessionId, this.productId, this.optionId, this.service[0], this.detail.currentDate, this.slotId[0], this.note, inputText, this.selections).execute(new String[0]);
                return;
            }
        }
    }
}
