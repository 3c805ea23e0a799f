/*
 * Applies the food filter chosen in a dialog of three check boxes and starts a new "eat" travel
 * search. onClick picks one value for activity.advOpt and saves it to the private
 * "ChosenTravelSearch" preferences under "advopt". Then, if a location is known, it clears the
 * activity's filters, runs a GeocodeTask from the stored coordinates and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class AdvancedOptionApplyListener implements View.OnClickListener {
    final Dialog dialog;
    final CheckBox halalBox;
    final CheckBox localFoodBox;
    final CheckBox vegetarianBox;
    final Travel_Listing_Activity activity;

    AdvancedOptionApplyListener(Travel_Listing_Activity activity, CheckBox halal, CheckBox localFood, CheckBox vegetarian, Dialog dialog) {
        this.activity = activity;
        this.halalBox = halal;
        this.localFoodBox = localFood;
        this.vegetarianBox = vegetarian;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only one option is kept even when several boxes are ticked. Halal wins over local food,
        // which wins over vegetarian, and no tick stores an empty string.
        if (halalBox.isChecked()) {
            activity.advOpt = "halal";
        } else if (localFoodBox.isChecked()) {
            activity.advOpt = "local-food";
        } else if (vegetarianBox.isChecked()) {
            activity.advOpt = "vegetarian";
        } else {
            activity.advOpt = "";
        }

        // The choice is saved before the location check, so it is kept even when no search starts.
        SharedPreferences.Editor editor = activity.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
        editor.putString("advopt", activity.advOpt);
        editor.apply();

        {
            // A latitude of exactly 0 counts as having no location fix: only the toast shows, and
            // the dialog stays open.
            if (activity.latitude == 0) {
                Toast.makeText(activity.context, activity.resources.getString(R.string.not_able_to_fetch_location), Toast.LENGTH_SHORT).show();
            } else {

                activity.clearFilters();
                activity.new GeocodeTask(activity.latitude, activity.longitude, "travel", "eat", "").execute();
                dialog.dismiss();

            }

        }

    }
}
