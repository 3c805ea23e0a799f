/*
 * Closes the dialog on the travel affiliate listing when its button is clicked.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class TravelAffiliateDismissListener implements android.view.View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    final Dialog dialog;

    TravelAffiliateDismissListener(Travel_Listing_Affliate_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is dismissed; the activity stays open.
        dialog.dismiss();
    }
}
