/*
 * Apply handler for the travel filter dialog. Only an empty or halal advanced option is accepted,
 * and that choice is saved to preferences. When a location is known, the filters are cleared and a
 * geocode search starts before the dialog closes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class TravelFilterClickListener2 implements View.OnClickListener {

    final Travel_Listing_Activity activity;
    final Dialog dialog;

    @Override
    public void onClick(View v) {

        if (!activity.advOpt.equals("") && !activity.advOpt.equals("halal")) {
            Toast.makeText(activity.context, activity.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();

        } else {

            // The option is saved before the location check, so it persists even when no search
            // starts.
            SharedPreferences.Editor editor2 = activity.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
            editor2.putString("advopt", activity.advOpt);
            editor2.apply();

            // A latitude of exactly 0 counts as no location, and the dialog then stays open.
            if (activity.latitude == 0) {
                Toast.makeText(activity.context, activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                return;
            }
            activity.clearFilters();
            activity.new GeocodeTask(activity.latitude, activity.longitude, "travel", "other", "").execute();
            dialog.dismiss();
        }
    }

    TravelFilterClickListener2(Travel_Listing_Activity listingActivity, Dialog filterDialog) {
        activity = listingActivity;
        dialog = filterDialog;
    }
}
