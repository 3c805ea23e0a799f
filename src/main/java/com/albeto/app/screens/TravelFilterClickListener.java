/*
 * Applies the travel search filter. Only an advOpt of "" or "halal" is accepted. Any other value
 * shows a toast and leaves the dialog open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class TravelFilterClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final Dialog dialog;

    TravelFilterClickListener(Travel_Listing_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.advOpt.equals("") || this.activity.advOpt.equals("halal")) {
            // The option is saved before the location check, so it is stored even when that check
            // fails.
            SharedPreferences.Editor edit = this.activity.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
            edit.putString("advopt", this.activity.advOpt);
            edit.apply();
            // A latitude of exactly 0.0 counts as no location: a toast shows and the dialog stays
            // open.
            if (this.activity.latitude == 0.0d) {
                Toast.makeText(this.activity.context, this.activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                return;
            }
            // Filters are cleared before GeocodeTask runs with the stored coordinates.
            this.activity.clearFilters();
            this.activity.new GeocodeTask(this.activity.latitude, this.activity.longitude, "travel", "see", "").execute(new String[0]);
            this.dialog.dismiss();
            return;
        }
        Toast.makeText(this.activity.context, "Not able to filter this category", Toast.LENGTH_SHORT).show();
    }
}
