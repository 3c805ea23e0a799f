/*
 * Opens the activity's stored autocomplete intent for a result with request code 102, which comes
 * back to that activity's onActivityResult.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelAffiliateClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    TravelAffiliateClickListener(Travel_Listing_Affliate_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(this.activity.autocompleteIntent, 102);
    }
}
