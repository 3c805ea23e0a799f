/*
 * Launches the activity's autocompleteIntent for a result with request code 102, so the reply
 * reaches onActivityResult tagged with that code.
 */
package com.albeto.app.screens;

import android.view.View;

class MerchantListingClickListener implements View.OnClickListener {

    final Travel_Listing_Merchant_Activity activity;

    MerchantListingClickListener(Travel_Listing_Merchant_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(activity.autocompleteIntent, 102);
    }
}
