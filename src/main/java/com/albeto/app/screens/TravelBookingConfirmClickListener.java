/*
 * Confirm button handler on the travel details dialog that starts the agent status task with the
 * given text and dismisses the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class TravelBookingConfirmClickListener implements View.OnClickListener {
    final Travel_Details details;
    final String text;
    final Dialog dialog;

    TravelBookingConfirmClickListener(Travel_Details details, String text, Dialog dialog) {
        this.details = details;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With zero or negative user points, the tap does nothing and the dialog stays open.
        if (details.userPoints > 0) {
            details.new AgentStatusTask(text).execute();
            dialog.dismiss();
        }
    }
}
