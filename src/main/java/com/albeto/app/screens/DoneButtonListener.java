/*
 * Click handler for the referral agent details screen that holds the screen but takes no action
 * when clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class DoneButtonListener implements View.OnClickListener {
    final Referral_Agent_Details details;
    DoneButtonListener(Referral_Agent_Details referralAgentDetails) {
        this.details = referralAgentDetails;
    }
    public void onClick(View view) {
        // No action
    }
}
