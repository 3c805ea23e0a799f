/*
 * Dismisses the dialog passed at construction when clicked; the Travel_Listing_Activity it holds
 * is not used by the click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class TravelListingDialogClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final Dialog dialog;

    TravelListingDialogClickListener(Travel_Listing_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
