/*
 * Returns to Home_C3 when the attached view is clicked.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class TravelListingHomeClickListener implements View.OnClickListener {

    final Travel_Listing_Activity activity;

    TravelListingHomeClickListener(Travel_Listing_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent back = new Intent(activity.context, Home_C3.class);
        // With CLEAR_TOP and SINGLE_TOP together, if Home_C3 is already in the task, the
        // activities above it are closed and the existing instance gets the intent through
        // onNewIntent instead of being recreated.
        back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(back);
    }
}
