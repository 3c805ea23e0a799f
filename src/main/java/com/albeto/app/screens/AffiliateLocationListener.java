/*
 * Click handler for a location choice in a dialog on the affiliate travel listing. With no fetched
 * position (latitude exactly 0.0) it shows a toast. Otherwise it clears the filters, starts a
 * geocode lookup for the current coordinates and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class AffiliateLocationListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity screen;
    final Dialog dialog;

    AffiliateLocationListener(final Travel_Listing_Affliate_Activity screen, final Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (screen.latitude == 0.0) {
            Toast.makeText(screen.activityContext, screen.resources.getString(R.string.not_able_to_fetch_location),Toast.LENGTH_SHORT).show();
        } else {
            screen.clearFilters();
            screen.new GeocodeTask(screen.latitude, screen.longitude,"travel","shop","").execute();
            dialog.dismiss();
        }
    }
}
