/*
 * Closes the affiliate travel listing's sort dialog. The dialog is read from the activity at click
 * time, so whichever instance is current gets dismissed.
 */
package com.albeto.app.screens;

import android.view.View;

class DismissSortDialogClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    DismissSortDialogClickListener(Travel_Listing_Affliate_Activity travel_Listing_Affliate_Activity) {
        this.activity = travel_Listing_Affliate_Activity;
    }

    @Override
    public void onClick(View view) {
        activity.sortDialog.dismiss();
    }
}
