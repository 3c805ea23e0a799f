/*
 * Runs the stay search from the filter dialog. It checks the chosen advanced option, saves it,
 * picks a location and starts the search, closing the dialog only when a search actually starts.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class FilterClickListener implements View.OnClickListener {
    final Dialog dialog;
    final Home_C3 home;

    FilterClickListener(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only an empty option or "halal" can be filtered. Any other value shows a toast and
        // leaves the dialog open.
        if (!home.advancedOption.equals("") && !home.advancedOption.equals("halal")) {
            Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();
        } else {
            // The option is saved under "advopt" in ChosenTravelSearch before the location check,
            // so it is stored even when no search follows.
            SharedPreferences setting = home.getSharedPreferences(
                    "ChosenTravelSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = setting.edit();
            editor.putString("advopt", home.advancedOption);
            // writing data into the storage...
            editor.apply();
            // A chosen location takes precedence over the device's current position.
            if (home.hasSelectedLocation) {
                // A latitude of exactly 0.0 counts as not yet known. The user gets a toast, a new
                // location request starts and the dialog stays open.
                if (home.latitude == 0.0) {
                    Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    home.requestLocation();
                } else {
                    // useSearchTask chooses between SearchTask and searchNearby, and both receive
                    // the same "travel" and "stay" arguments.
                    if (home.useSearchTask) {
                        home.new SearchTask(home.latitude, home.longitude, "travel", "stay", "").execute(new String[]{});
                    } else {
                        home.searchNearby(home.latitude, home.longitude, "travel", "stay", "", "", "", "");
                    }
                    dialog.dismiss();

                }
            } else {
                if (home.currentLatitude == 0.0) {
                    Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    home.requestLocation();
                } else {
                    if (home.useSearchTask) {
                        home.new SearchTask(home.currentLatitude, home.currentLongitude, "travel", "stay", "").execute(new String[]{});
                    } else {
                        home.searchNearby(home.currentLatitude, home.currentLongitude, "travel", "stay", "", "", "", "");
                    }
                    dialog.dismiss();
                }

            }

        }
    }
}
