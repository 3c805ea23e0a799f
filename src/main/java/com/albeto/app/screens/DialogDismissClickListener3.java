/*
 * View click handler that dismisses the dialog passed in at construction; dismissing, unlike
 * cancelling, does not run the dialog's cancel listener.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener3 implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    final Dialog dialog;

    DialogDismissClickListener3( Travel_Listing_Affliate_Activity listingActivity, Dialog dialog ) {
        activity = listingActivity;
        this.dialog = dialog;
    }

    public void onClick( View v ) {
        dialog.dismiss();
    }
}
