/*
 * Returns from the terms list to the Home_C3 screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TermsListHomeClickListener implements View.OnClickListener {
    private final Terms_List_Activity activity;

    TermsListHomeClickListener(Terms_List_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.activityContext, Home_C3.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing Home_C3 in the task is reused and the screens
        // above it are finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
