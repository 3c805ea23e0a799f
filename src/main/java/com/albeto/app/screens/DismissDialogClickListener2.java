/*
 * Dismisses the filterDialog of its Travel_Listing_Activity; the field is read at click time, so
 * the dialog assigned at that moment is the one closed.
 */
package com.albeto.app.screens;

import android.view.View;

class DismissDialogClickListener2 implements View.OnClickListener {
    final Travel_Listing_Activity listingActivity;

    DismissDialogClickListener2(Travel_Listing_Activity listingActivity) {
        this.listingActivity = listingActivity;
    }

    @Override
    public void onClick(View view) {
        this.listingActivity.filterDialog.dismiss();
    }
}
