/*
 * Dialog button handler that cancels the dialog it is attached to, for any button index, and
 * changes nothing in the listing activity.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class CancelDialogClickListener6 implements DialogInterface.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    CancelDialogClickListener6(Travel_Listing_Affliate_Activity affiliateActivity) {
        this.activity = affiliateActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
