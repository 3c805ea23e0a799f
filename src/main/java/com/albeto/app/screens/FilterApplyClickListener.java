/*
 * Apply button of the travel listing filter dialog. It checks the chosen advanced option and saves
 * it to shared preferences. Then, if a location is known, it clears the listing filters, starts a
 * geocode search with "travel" and "play", and closes the dialog. Each failed check shows a toast
 * and leaves the dialog open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class FilterApplyClickListener implements View.OnClickListener {
    final Travel_Listing_Activity activity;
    final Dialog dialog;

    FilterApplyClickListener(Travel_Listing_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only an empty option or "halal" passes this check. Any other value stops here, before
        // anything is saved.
        if (!this.activity.advOpt.equals("")) {
            if (!this.activity.advOpt.equals("halal")) {
                Toast.makeText(activity.context, this.activity.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The option is stored under "ChosenTravelSearch" before the location check, so it is
        // saved even when the search below cannot start.
        SharedPreferences.Editor editor = this.activity.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
        editor.putString("advopt", this.activity.advOpt);
        editor.apply();
        if (this.activity.latitude == 0.0d) {
            Toast.makeText(this.activity.context, this.activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
            return;
        }
        this.activity.clearFilters();
        this.activity.new GeocodeTask(this.activity.latitude, this.activity.longitude, "travel", "play", "").execute(new String[0]);
        this.dialog.dismiss();
    }
}
