/*
 * Launches the stored autocomplete intent of Travel_Listing_Activity for a result, tagged with
 * request code 102.
 */
package com.albeto.app.screens;

import android.view.View;

class TravelListingClickListener2 implements View.OnClickListener {
    final Travel_Listing_Activity activity;

    TravelListingClickListener2(Travel_Listing_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivityForResult(this.activity.autocompleteIntent, 102);
    }
}
