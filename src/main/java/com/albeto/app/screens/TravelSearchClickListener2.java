/*
 * Runs a nearby travel search from the home screen's search dialog. It rejects any advanced option
 * other than none or halal and stores the accepted option in preferences. It then picks either the
 * device position or the user's chosen location, and starts the search only when that latitude is
 * non-zero.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class TravelSearchClickListener2 implements View.OnClickListener {
    final Dialog dialog;
    final Home_C3 home;

    TravelSearchClickListener2(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Only an empty option or "halal" passes. Any other value shows a toast, and nothing is
        // saved or searched.
        if (!home.advancedOption.equals("") && !home.advancedOption.equals("halal")) {
            Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();
        } else {
            // The option is saved before the location checks, so it is stored even when no search
            // starts.
            SharedPreferences activity_preferences = home.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor activity_editor = activity_preferences.edit();
            activity_editor.putString("advopt", home.advancedOption);
            activity_editor.apply();

            // Without a chosen location the device's currentLatitude and currentLongitude are
            // used; with one, latitude and longitude are used.
            if (!home.hasSelectedLocation) {
                // A latitude of exactly 0 is taken as no position yet: a toast appears, a location
                // request starts and the dialog stays open. For example, currentLatitude 0
                // requests a location, while 3.14 runs the search.
                if (home.currentLatitude == 0) {
                    Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    home.requestLocation();
                } else {
                    // useSearchTask picks between the SearchTask and searchNearby paths. Both
                    // receive the same coordinates and the "travel" and "see" arguments.
                    if (home.useSearchTask) {
                        home.new SearchTask(home.currentLatitude, home.currentLongitude, "travel", "see", "").execute();
                    } else {
                        home.searchNearby(home.currentLatitude, home.currentLongitude, "travel", "see", "", "", "", "");
                    }
                    // The dialog closes only once a search has been started.
                    dialog.dismiss();
                }
            } else {
                if (home.latitude == 0) {
                    Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    home.requestLocation();
                } else {
                    if (home.useSearchTask) {
                        home.new SearchTask(home.latitude, home.longitude, "travel", "see", "").execute();
                    } else {
                        home.searchNearby(home.latitude, home.longitude, "travel", "see", "", "", "", "");
                    }
                    dialog.dismiss();
                }
            }
        }
    }
}
