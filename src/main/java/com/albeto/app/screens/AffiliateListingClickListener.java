/*
 * Click handler that opens the filter popup on the Travel_Listing_Affliate_Activity it holds; the
 * clicked view itself is ignored.
 */
package com.albeto.app.screens;

import android.view.View;

class AffiliateListingClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    AffiliateListingClickListener(Travel_Listing_Affliate_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showFilterPopup();
    }
}
