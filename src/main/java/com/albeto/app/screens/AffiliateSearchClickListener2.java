/*
 * Handles the search button in a dialog on the affiliate listing screen. With a location fix, it
 * clears the activity's filters, starts a GeocodeTask with the stored latitude and longitude and
 * the fixed "travel" and "see" arguments, and then closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class AffiliateSearchClickListener2 implements View.OnClickListener {
    final Dialog dialog;
    final Travel_Listing_Affliate_Activity listingActivity;
    AffiliateSearchClickListener2(Travel_Listing_Affliate_Activity listingActivity,Dialog dialog){
        this.listingActivity=listingActivity;
        this.dialog=dialog;
    }
    @Override
    public void onClick(View v) {
        // A latitude of exactly 0.0 counts as having no location yet. In that case only the toast
        // is shown, and the dialog stays open.
        if (listingActivity.latitude == 0.0) {
            Toast.makeText(listingActivity.activityContext, listingActivity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
        } else {
            listingActivity.clearFilters();
            listingActivity.new GeocodeTask(listingActivity.latitude, listingActivity.longitude, "travel", "see", "").execute();
            dialog.dismiss();
        }
    }
}
