/*
 * Handles the apply button of the travel filter dialog. An accepted advanced option is saved under
 * "advopt" in the ChosenTravelSearch preferences. When a location is known, filters are cleared, a
 * new geocode search is run from the stored coordinates, and the dialog closes. A rejected option
 * only shows a toast.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class ApplyFilterClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Travel_Listing_Activity activity;
    ApplyFilterClickListener(Travel_Listing_Activity travel_Listing_Activity, Dialog dialog) {
        this.activity = travel_Listing_Activity;
        this.dialog = dialog;
    }
    // Only the default and halal options can be filtered
    public void onClick(View view) {
        if (this.activity.advOpt.equals("") || this.activity.advOpt.equals("halal")) {
            // The option is saved before the location check, so it persists even when no search is
            // started.
            SharedPreferences.Editor editor = this.activity.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
            editor.putString("advopt", this.activity.advOpt);
            editor.apply();
            // A latitude of exactly 0.0 is taken as no location fix; the dialog stays open and a
            // toast is shown instead.
            if (this.activity.latitude == 0.0) {
                Toast.makeText(this.activity.context, this.activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                return;
            } else {
                this.activity.clearFilters();
                this.activity.new GeocodeTask(this.activity.latitude, this.activity.longitude, "travel", "shop", "").execute(new String[0]);
                this.dialog.dismiss();
                return;
            }
        }
        Toast.makeText(this.activity.context, this.activity.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();
    }
}
