/*
 * Starts a location-based travel search from a dialog button, using the latitude and longitude
 * stored on the activity.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class TravelFetchDialogListener implements View.OnClickListener {
    final Travel_Listing_Affliate_Activity activity;
    final Dialog dialog;

    TravelFetchDialogListener(Travel_Listing_Affliate_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A latitude of exactly 0 is treated as no location: a short toast is shown and the dialog
        // stays open. Otherwise the filters are cleared before GeocodeTask runs, and the dialog
        // then closes.
        if (activity.latitude == 0) {
            Toast.makeText(
                    activity.activityContext,
                    activity.resources.getString(R.string.not_able_to_fetch_location),
                    Toast.LENGTH_SHORT).show();
        } else {
            activity.clearFilters();
            activity.new GeocodeTask(activity.latitude, activity.longitude, "travel", "play", "").execute();
            dialog.dismiss();
        }
    }
}
