/*
 * Records the clicked filter value on the affiliate listing screen and then closes its filter
 * dialog.
 */
package com.albeto.app.screens;

import android.view.View;

class AffiliateSelectionClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    final String value;

    AffiliateSelectionClickListener(Travel_Listing_Affliate_Activity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void onClick(View v) {

        activity.categoryCode = value;

        // subcategoryCode takes the same value as categoryCode, so both codes always match after a
        // click.
        activity.subcategoryCode = value;

        activity.filterDialog.dismiss();

    }
}
