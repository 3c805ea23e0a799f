package com.albeto.app.screens;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

/**
 * Saves the chosen service time when it differs from the stored one, resolves that time's slot id,
 * then starts CartAddSimpleTask.
 */
class ServiceTimingClickListener
    implements View.OnClickListener {
    final String val$actualTime;
    final String val$branchId;
    final TextView val$dateValueText;
    final TextView val$deliverytimeTxt;
    final TextView val$errorTextView;
    final TextView val$pickuptimeTxt;
    final String val$savedTime;
    final String[] val$selectTime_id;
    final String[] val$serviceValueId;
    final String val$userId;
    final FO_Product_wPage this$0;

    ServiceTimingClickListener(
            FO_Product_wPage p1,
            TextView p2,
            String[] p3,
            TextView p4,
            TextView p5,
            TextView p6,
            String p7,
            String[] p8,
            String p9,
            String p10,
            String p11) {
        this$0 = p1;
        val$dateValueText = p2;
        val$serviceValueId = p3;
        val$errorTextView = p4;
        val$deliverytimeTxt = p5;
        val$pickuptimeTxt = p6;
        val$savedTime = p7;
        val$selectTime_id = p8;
        val$actualTime = p9;
        val$branchId = p10;
        val$userId = p11;
    }

    public void onClick(View v) {
        String actual_date = val$dateValueText.getText().toString();
        if (val$serviceValueId[0].equals("")) {
            val$errorTextView.setError("Please select one service");
            return;
        }

        String SelectedTime;
        // Any service id other than "delivery", ignoring case, reads the pickup time label. An
        // empty id has already returned above.
        if (val$serviceValueId[0].equalsIgnoreCase("delivery")) {
            SelectedTime = val$deliverytimeTxt.getText().toString();
        } else {
            SelectedTime = val$pickuptimeTxt.getText().toString();
        }
        // The "Timing" preferences are written only when the selected time differs from the saved
        // time, ignoring case.
        if (!val$savedTime.equalsIgnoreCase(SelectedTime)) {
            SharedPreferences settings;
            SharedPreferences.Editor editor;
            settings = this$0.getSharedPreferences("Timing", 0);
            editor = settings.edit();
            editor.putString("time", SelectedTime);
            editor.putString("date_choose", this$0.orderDate);
            editor.putString("service", val$serviceValueId[0]);
            editor.apply();
        }
        // Find the id of the slot whose label matches the chosen time
        for (int j = 0; j < this$0.categoryGroups.size(); j++) {
            ServiceSlotGroup group = this$0.categoryGroups.get(j);
            for (int k = 0; k < group.getSlots().size(); k++) {
                LabelValueHolder weels = (LabelValueHolder) group.getSlots().get(k);
                String lable = weels.getLabel();
                // There is no break, so if several slots share the label the last match wins. With
                // no match, the array keeps its earlier value.
                if (lable.equalsIgnoreCase(SelectedTime)) {
                    val$selectTime_id[0] = weels.getValue();
                }
            }
        }

        String actualTime = val$selectTime_id[0];
        String serviceValue = val$serviceValueId[0];
        // Both flags are set before the task is created and started.
        this$0.hasCheckoutButton = false;
        this$0.hasDeliveryButton = true;
        // The task gets two time values: the captured val$actualTime and the slot id just resolved
        // into actualTime.
        this$0.new CartAddSimpleTask(
                this$0.sessionId,
                val$actualTime,
                val$branchId,
                serviceValue,
                this$0.orderDate,
                actualTime,
                val$userId,
                actual_date)
            .execute(new String[0]);
    }
}
