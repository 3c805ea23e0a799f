package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog passed in at construction when its view is clicked. The travel listing
 * activity is stored alongside, but onClick touches only the dialog.
 */
class TravelListingDismissListener implements View.OnClickListener {
    final Dialog dialog;
    final Travel_Listing_Activity travelActivity;
    TravelListingDismissListener(Travel_Listing_Activity travelAct,Dialog dialog){
        travelActivity=travelAct;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
