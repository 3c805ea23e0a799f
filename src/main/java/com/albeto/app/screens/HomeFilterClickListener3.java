/*
 * Applies the travel/play filter from a dialog on the home screen. It proceeds only when
 * advancedOption is empty or "halal"; otherwise it shows a toast and leaves the dialog open. It
 * saves advancedOption under "advopt" in the ChosenTravelSearch preferences. Then it searches
 * around either the device position or the user's chosen location, depending on
 * hasSelectedLocation. A latitude of exactly 0 counts as no position yet: the user is told,
 * requestLocation is called, and the dialog stays open so the filter can be applied again.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class HomeFilterClickListener3 implements View.OnClickListener {

    final Home_C3 home;
    final Dialog dialog;

    HomeFilterClickListener3(Home_C3 home, Dialog dialog) {
        this.home = home;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        // Any other category value is refused before anything is saved, so the stored advopt keeps
        // its previous value.
        if (!home.advancedOption.equals("") && !home.advancedOption.equals("halal")) {
            Toast.makeText(
                    home.context,
                    home.resources.getString(R.string.not_able_to_filter_this_category),
                    Toast.LENGTH_SHORT
            ).show();
        } else {

            SharedPreferences prefs = home.getSharedPreferences(
                    "ChosenTravelSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the choice is visible to later reads before the search starts.
            editor.putString("advopt", home.advancedOption);
            editor.apply();

            // Without a chosen location, the device's currentLatitude and currentLongitude are
            // used; otherwise latitude and longitude from the selected location.
            if (!home.hasSelectedLocation) {
                if (home.currentLatitude != 0) {
                    // Both branches search with the same coordinates and category strings.
                    // useSearchTask only chooses SearchTask or searchNearby.
                    if (home.useSearchTask) {
                        home.new SearchTask(
                                home.currentLatitude,
                                home.currentLongitude,
                                "travel",
                                "play",
                                ""
                        ).execute();
                    } else {
                        home.searchNearby(
                                home.currentLatitude,
                                home.currentLongitude,
                                "travel",
                                "play",
                                "", "", "", ""
                        );
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(
                            home.context,
                            home.resources.getString(R.string.not_able_to_fetch_location),
                            Toast.LENGTH_SHORT
                    ).show();
                    home.requestLocation();
                }
            } else {
                // Mirrors the branch above, using the selected location's coordinates and the same
                // zero-latitude check.
                if (home.latitude != 0) {
                    if (home.useSearchTask) {
                        home.new SearchTask(
                                home.latitude,
                                home.longitude,
                                "travel",
                                "play",
                                ""
                        ).execute();
                    } else {
                        home.searchNearby(
                                home.latitude,
                                home.longitude,
                                "travel",
                                "play",
                                "", "", "", ""
                        );
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(
                            home.context,
                            home.resources.getString(R.string.not_able_to_fetch_location),
                            Toast.LENGTH_SHORT
                    ).show();
                    home.requestLocation();
                }
            }
        }
    }
}
