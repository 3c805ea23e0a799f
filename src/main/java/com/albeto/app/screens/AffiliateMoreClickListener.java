/*
 * Click handler that opens the sort popup of the affiliate travel listing screen it was built
 * with.
 */
package com.albeto.app.screens;

import android.view.View;

class AffiliateMoreClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;

    AffiliateMoreClickListener(Travel_Listing_Affliate_Activity activity){
        this.activity= activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showSortPopup();
    }
}
