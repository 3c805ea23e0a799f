/*
 * Closes the activity's filterDialog on click; the field is read at click time, so whichever
 * dialog it holds then is dismissed.
 */
package com.albeto.app.screens;

import android.view.View;

class AffiliateDialogDismissListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity screen;

    AffiliateDialogDismissListener(Travel_Listing_Affliate_Activity activity) {
        this.screen = activity;
    }

    @Override
    public void onClick(View v) {
        this.screen.filterDialog.dismiss();
    }
}
