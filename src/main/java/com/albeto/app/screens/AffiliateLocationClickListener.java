/*
 * Click handler for a location option in a dialog on the affiliate travel listing. When the
 * activity has a location fix, it clears the listing filters, starts a geocode search with
 * "travel" and "stay" for the current coordinates, and dismisses the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class AffiliateLocationClickListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    final Dialog dialog;

    AffiliateLocationClickListener(Travel_Listing_Affliate_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // A latitude of exactly 0.0 counts as no fix yet. The toast is shown, the dialog stays
        // open and no search starts.
        if (this.activity.latitude == 0.0d) {
            Toast.makeText(this.activity.activityContext, this.activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.clearFilters();
        this.activity.new GeocodeTask(this.activity.latitude, this.activity.longitude, "travel", "stay", "").execute(new String[0]);
        this.dialog.dismiss();
    }
}
