package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stores the chosen time, resolves its slot id and adds the product to the cart. service and
 * slotId are one-element arrays shared with the caller, so writes here are seen there.
 */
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

    TimeSlotClickListener2(FO_Product_Detail fO_Product_Detail, TextView textView, String[] strArr, TextView textView2, TextView textView3, TextView textView4, String str, String[] strArr2, String str2, String str3, String str4, ArrayList arrayList) {
        this.detail = fO_Product_Detail;
        this.inputView = textView;
        this.service = strArr;
        this.serviceView = textView2;
        this.deliveryTimeView = textView3;
        this.otherTimeView = textView4;
        this.savedTime = str;
        this.slotId = strArr2;
        this.productId = str2;
        this.optionId = str3;
        this.note = str4;
        this.selections = arrayList;
    }

    @Override
    public void onClick(View view) {
        String inputText = this.inputView.getText().toString();
        if (this.service[0].equals("")) {
            this.serviceView.setError("Please select one service");
            return;
        }
        String time;
        // Any service other than "delivery", matched case-insensitively, takes its time from
        // otherTimeView.
        if (this.service[0].equalsIgnoreCase("delivery")) {
            time = this.deliveryTimeView.getText().toString();
        } else {
            time = this.otherTimeView.getText().toString();
        }
        // Preferences under "Timing" are written only when the time differs from the saved one,
        // ignoring case; date and service are saved with it.
        if (!this.savedTime.equalsIgnoreCase(time)) {
            SharedPreferences.Editor edit = this.detail.getSharedPreferences("Timing", 0).edit();
            edit.putString("time", time);
            edit.putString("date_choose", this.detail.currentDate);
            edit.putString("service", this.service[0]);
            edit.apply();
        }
        System.out.println("The time set: " + time);
        // Looks up the slot value whose label matches the chosen time.
        int i = 0;
        while (true) {
            int i2 = i;
            if (i2 < this.detail.operations.size()) {
                ServiceSlotGroup operation = this.detail.operations.get(i2);
                int i3 = 0;
                while (true) {
                    int i4 = i3;
                    if (i4 >= operation.getSlots().size()) {
                        break;
                    }
                    LabelValueHolder slot = operation.getSlots().get(i4);
                    if (slot.getLabel().equalsIgnoreCase(time)) {
                        // No break, so when labels repeat the last match wins; with no match
                        // slotId keeps its earlier value.
                        this.slotId[0] = slot.getValue();
                    }
                    i3 = i4 + 1;
                }
                i = i2 + 1;
            } else {
                // Flags are set before the task starts, whatever the lookup found.
                this.detail.cartLayoutPending = true;
                this.detail.cartBarPending = false;
                // inputText was read at the start of the click, before any preference write.
                this.detail.new AddToCartWithOptionsTask(this.detail.activeSessionId, this.productId, this.optionId, this.service[0], this.detail.currentDate, this.slotId[0], this.note, inputText, this.selections).execute(new String[0]);
                return;
            }
        }
    }
}
