/*
 * Applies the "stay" search on the travel listing from a filter dialog. It checks the advanced
 * option, saves it, checks that a location is known, then clears the filters and starts a geocode
 * task for the current coordinates.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class TravelListingClickListener3 implements android.view.View.OnClickListener {
    final Travel_Listing_Activity activity;
    final Dialog dialog;

    TravelListingClickListener3(Travel_Listing_Activity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only an empty advOpt or "halal" may be filtered; any other value shows a toast and
        // leaves the dialog open.
        if (!activity.advOpt.equals("") && !activity.advOpt.equals("halal")) {
            Toast.makeText(activity.context, activity.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();
            return;
        }

        // The option is saved to the ChosenTravelSearch preferences before the location check, so
        // it is kept even when the search can't run.
        SharedPreferences.Editor editor = activity.getSharedPreferences("ChosenTravelSearch", activity.context.MODE_PRIVATE).edit();
        editor.putString("advopt", activity.advOpt);
        editor.apply();

        // A latitude of exactly 0 is taken to mean no location was found; the toast shows and the
        // dialog stays open.
        if (activity.latitude == 0) {
            Toast.makeText(activity.context, activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
            return;
        }
        // Filters are cleared before the task starts, and the dialog closes only once the task has
        // been launched.
        activity.clearFilters();
        activity.new GeocodeTask(activity.latitude, activity.longitude, "travel", "stay", "").execute();
        dialog.dismiss();
    }
}
