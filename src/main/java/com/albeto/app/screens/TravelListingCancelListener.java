/*
 * Dialog button on the travel listing that only cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class TravelListingCancelListener implements DialogInterface.OnClickListener {
    final Travel_Listing_Activity activity;

    TravelListingCancelListener(Travel_Listing_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
