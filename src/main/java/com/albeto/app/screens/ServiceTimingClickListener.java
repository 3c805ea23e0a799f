package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;
import android.content.Context;

/**
 * Saves the chosen service time when it differs from the stored one, resolves that time's slot id,
 * then starts CartAddSimpleTask.
 */
class ServiceTimingClickListener
    implements View.OnClickListener {
    final String sellerId;
    final String customerId;
    final TextView quantityText;
    final TextView deliverytimeTxt;
    final TextView errorTextView;
    final TextView pickuptimeTxt;
    final String savedTime;
    final String[] selectTime_id;
    final String[] serviceValueId;
    final String productId;
    final FO_Product_wPage page;

    ServiceTimingClickListener(
            FO_Product_wPage page,
            TextView quantityText,
            String[] serviceValueId,
            TextView errorTextView,
            TextView deliverytimeTxt,
            TextView pickuptimeTxt,
            String savedTime,
            String[] selectTime_id,
            String sellerId,
            String customerId,
            String productId) {
        this.page = page;
        this.quantityText = quantityText;
        this.serviceValueId = serviceValueId;
        this.errorTextView = errorTextView;
        this.deliverytimeTxt = deliverytimeTxt;
        this.pickuptimeTxt = pickuptimeTxt;
        this.savedTime = savedTime;
        this.selectTime_id = selectTime_id;
        this.sellerId = sellerId;
        this.customerId = customerId;
        this.productId = productId;
    }

    public void onClick(View v) {
        String quantity = quantityText.getText().toString();
        if (serviceValueId[0].equals("")) {
            errorTextView.setError("Please select one service");
            return;
        }

        String SelectedTime;
        // Any service id other than "delivery", ignoring case, reads the pickup time label. An
        // empty id has already returned above.
        if (serviceValueId[0].equalsIgnoreCase("delivery")) {
            SelectedTime = deliverytimeTxt.getText().toString();
        } else {
            SelectedTime = pickuptimeTxt.getText().toString();
        }
        // The "Timing" preferences are written only when the selected time differs from the saved
        // time, ignoring case.
        if (!savedTime.equalsIgnoreCase(SelectedTime)) {
            SharedPreferences settings;
            SharedPreferences.Editor editor;
            settings = page.getSharedPreferences("Timing", Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.putString("time", SelectedTime);
            editor.putString("date_choose", page.orderDate);
            editor.putString("service", serviceValueId[0]);
            editor.apply();
        }
        // Find the id of the slot whose label matches the chosen time
        for (int j = 0; j < page.categoryGroups.size(); j++) {
            ServiceSlotGroup group = page.categoryGroups.get(j);
            for (int k = 0; k < group.getSlots().size(); k++) {
                LabelValueHolder weels = group.getSlots().get(k);
                String lable = weels.getLabel();
                // There is no break, so if several slots share the label the last match wins. With
                // no match, the array keeps its earlier value.
                if (lable.equalsIgnoreCase(SelectedTime)) {
                    selectTime_id[0] = weels.getValue();
                }
            }
        }

        String actualTime = selectTime_id[0];
        String serviceValue = serviceValueId[0];
        // Both flags are set before the task is created and started.
        page.hasCheckoutButton = false;
        page.hasDeliveryButton = true;
        // The task gets the time slot id just resolved into actualTime; sellerId is the caller's
        // branch id.
        page.new CartAddSimpleTask(
                page.sessionId,
                sellerId,
                customerId,
                serviceValue,
                page.orderDate,
                actualTime,
                productId,
                quantity)
            .execute(new String[0]);
    }
}
