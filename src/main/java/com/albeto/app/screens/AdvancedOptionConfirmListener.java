/*
 * Applies the dining filter picked in a dialog and starts a nearby eat search on the home screen.
 * Three check boxes become one option string, which is saved under advopt in the
 * ChosenTravelSearch preferences. The search uses the selected location when hasSelectedLocation
 * is set, and the current fix otherwise. A latitude of exactly 0.0 counts as no fix, so the code
 * shows a toast, asks for location again and leaves the dialog open. Otherwise it searches through
 * SearchTask or searchNearby, as useSearchTask decides, and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;
import android.content.Context;

class AdvancedOptionConfirmListener implements android.view.View.OnClickListener {

    final CheckBox halalBox;
    final CheckBox localFoodBox;
    final Home_C3 home;
    final Dialog dialog;
    final CheckBox vegetarianBox;

    AdvancedOptionConfirmListener(Home_C3 home, CheckBox halalBox, CheckBox localFoodBox, CheckBox vegetarianBox, Dialog dialog) {
        this.home = home;
        this.halalBox = halalBox;
        this.localFoodBox = localFoodBox;
        this.vegetarianBox = vegetarianBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The boxes are tested in priority order, so only the first ticked one counts: with halal
        // and vegetarian both ticked, the option is halal. With none ticked, the option is an
        // empty string.
        if (halalBox.isChecked()) {
            home.advancedOption = "halal";
        } else if (localFoodBox.isChecked()) {
            home.advancedOption = "local-food";
        } else if (vegetarianBox.isChecked()) {
            home.advancedOption = "vegetarian";
        } else {
            home.advancedOption = "";
        }
        SharedPreferences sharedpreferences = home.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("advopt", home.advancedOption);
        // apply writes to disk in the background, but the new value can be read from these
        // preferences at once.
        editor.apply();
        if (home.hasSelectedLocation) {
            // 0.0 is treated as unset here, so the dialog stays open while a new fix is requested.
            if (home.latitude == 0.0D) {
                Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
                home.requestLocation();
            } else {
                if (home.useSearchTask) {
                    home.new SearchTask(home.latitude, home.longitude, "travel", "eat", "").execute(new String[0]);
                } else {
                    home.searchNearby(home.latitude, home.longitude, "travel", "eat", "", "", "", "");
                }
                dialog.dismiss();
            }
        } else if (home.currentLatitude == 0.0D) {
            Toast.makeText(home.context, home.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
            home.requestLocation();
        } else {
            if (home.useSearchTask) {
                home.new SearchTask(home.currentLatitude, home.currentLongitude, "travel", "eat", "").execute(new String[0]);
            } else {
                home.searchNearby(home.currentLatitude, home.currentLongitude, "travel", "eat", "", "", "", "");
            }
            dialog.dismiss();
        }
    }
}
