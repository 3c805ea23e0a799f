/*
 * Runs a nearby travel search from the Home_C3 search dialog. It first checks the advanced option
 * and saves it in preferences, then picks coordinates: the selected location if one was chosen,
 * else the current location. A latitude of 0 counts as unknown; it shows a toast and requests the
 * location instead of searching. useSearchTask decides between starting a SearchTask and calling
 * searchNearby.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class TravelSearchClickListener3 implements View.OnClickListener {
    private final Home_C3 home;
    private final Dialog dialog;

    TravelSearchClickListener3(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Only an empty option or "halal" may search; every other value shows the cannot-filter
        // toast. advancedOption must be non-null.
        if (home.advancedOption.equals("") || home.advancedOption.equals("halal")) {
            SharedPreferences pref = home.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();

            // Saved before the location checks, so it is stored even when no search starts.
            editor.putString("advopt", home.advancedOption);
            editor.apply();

            if (home.hasSelectedLocation)
                if (home.latitude != 0d) {
                    if (home.useSearchTask) {
                        home.new SearchTask(home.latitude, home.longitude, "travel", "other", "").execute();
                    } else {
                        home.searchNearby(home.latitude, home.longitude, "travel", "other", "", "", "", "");
                    }
                    // The dialog closes only after a search has started; on the failed-location
                    // path it stays open.
                    dialog.dismiss();
                } else {
                    Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    home.requestLocation();
                }
            else {
                // Without a selected location, the current coordinates are used with the same zero
                // check.
                if (home.currentLatitude != 0d) {
                    if (home.useSearchTask) {
                        home.new SearchTask(home.currentLatitude, home.currentLongitude, "travel", "other", "").execute();
                    } else {
                        home.searchNearby(home.currentLatitude, home.currentLongitude, "travel", "other", "", "", "", "");
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    home.requestLocation();
                }
            }
        } else {
            Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();
        }

    }
}
