/*
 * Applies the travel search filter chosen in a dialog. Only an empty option or "halal" is
 * accepted. It saves that option to preferences, then searches around either the picked location
 * or the device's current location. It uses one of two search paths on the home screen, chosen by
 * a flag there. Each of those two cases needs a non-zero latitude; the dialog closes only once a
 * search has started.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class FilterApplyClickListener2 implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;

    FilterApplyClickListener2(Home_C3 home_C3, Dialog dialog) {
        this.home = home_C3;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any other option shows a "cannot filter" toast; nothing is saved and the dialog stays
        // open.
        if (this.home.advancedOption.equals("") || this.home.advancedOption.equals("halal")) {
            // Saved under "advopt" before any location check, so the option persists even when no
            // search runs.
            SharedPreferences.Editor editor = this.home.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
            editor.putString("advopt", this.home.advancedOption);
            editor.apply();
            // A picked location takes priority; otherwise the current device coordinates are used.
            if (this.home.hasSelectedLocation) {
                // A latitude of exactly 0.0 is taken to mean no location yet. The user is told and
                // a new location request is made while the dialog stays open.
                if (this.home.latitude == 0.0d) {
                    Toast.makeText(this.home.context, this.home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                    this.home.requestLocation();
                } else {
                    // useSearchTask chooses between the async SearchTask and searchNearby. Both
                    // get the same coordinates and "travel"/"shop" arguments.
                    if (this.home.useSearchTask) {
                        this.home.new SearchTask(this.home.latitude, this.home.longitude, "travel", "shop", "").execute(new String[0]);
                    } else {
                        this.home.searchNearby(this.home.latitude, this.home.longitude, "travel", "shop", "", "", "", "");
                    }
                    this.dialog.dismiss();
                }
            } else if (this.home.currentLatitude == 0.0d) {
                Toast.makeText(this.home.context, this.home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                this.home.requestLocation();
            } else {
                if (this.home.useSearchTask) {
                    this.home.new SearchTask(this.home.currentLatitude, this.home.currentLongitude, "travel", "shop", "").execute(new String[0]);
                } else {
                    this.home.searchNearby(this.home.currentLatitude, this.home.currentLongitude, "travel", "shop", "", "", "", "");
                }
                this.dialog.dismiss();
            }
        } else {
            Toast.makeText(this.home.context, this.home.resources.getString(R.string.not_able_to_filter_this_category), Toast.LENGTH_SHORT).show();
        }
    }
}
