/*
 * Sends the user from the scan screen back to the Home_C3 screen on tap.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

/**
 * Opens Home_C3 with CLEAR_TOP and SINGLE_TOP. Plan_Scan is not finished here.
 */
class OpenHomeClickListener3 implements View.OnClickListener {
    final Plan_Scan planScan;

    OpenHomeClickListener3(Plan_Scan planscan) {
        this.planScan = planscan;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.planScan.context, Home_C3.class);
        // With these flags, an existing Home_C3 in the task has the activities above it closed and
        // gets the intent through onNewIntent instead of being recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.planScan.startActivity(intent);
    }
}
