/*
 * Closes the activity's sort dialog when the view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelListingDismissListener2 implements View.OnClickListener {
    final Travel_Listing_Activity activity;

    TravelListingDismissListener2(Travel_Listing_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sortDialog.dismiss();
    }
}
