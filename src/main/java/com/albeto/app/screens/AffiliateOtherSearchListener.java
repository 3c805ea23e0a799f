/*
 * Runs a travel search for the "other" category on the affiliate listing screen when a dialog
 * button is pressed, using the activity's stored coordinates.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class AffiliateOtherSearchListener implements View.OnClickListener {
    final Dialog dialog;
    final Travel_Listing_Affliate_Activity activity;

    AffiliateOtherSearchListener(Travel_Listing_Affliate_Activity activity, Dialog otherDialog) {
        this.activity = activity;
        this.dialog = otherDialog;
    }

    @Override
    public void onClick(View view) {
        // A latitude of exactly 0 counts as having no location: a toast shows and the dialog stays
        // open. Otherwise filters are cleared before the GeocodeTask starts, and the dialog
        // closes.
        if (activity.latitude == 0) {
            Toast.makeText(activity.activityContext, activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
        } else {

            activity.clearFilters();
            activity.new GeocodeTask(activity.latitude, activity.longitude, "travel", "other", "").execute();
            dialog.dismiss();

        }

    }
}
