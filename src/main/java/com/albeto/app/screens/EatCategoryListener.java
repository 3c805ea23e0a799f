/*
 * Applies the eat-category choice from a dialog. It maps the checked box to fragment.advOption and
 * saves that value under advopt in the ChosenTravelSearch preferences. If a location is known, it
 * then starts the fragment's GeocodeTask for the travel "eat" search and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class EatCategoryListener implements View.OnClickListener {
    final CheckBox halalBox;
    final CheckBox localFoodBox;
    final CheckBox vegetarianBox;
    final HotelDetailsFragment fragment;
    final Dialog dialog;

    EatCategoryListener(HotelDetailsFragment fragment, CheckBox halalBox, CheckBox localFoodBox,
                        CheckBox vegetarianBox, Dialog dialog) {
        this.fragment = fragment;
        this.halalBox = halalBox;
        this.localFoodBox = localFoodBox;
        this.vegetarianBox = vegetarianBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The checks run in order, so when several boxes are ticked, halal wins over local-food
        // and local-food wins over vegetarian; with none ticked the option is an empty string.
        if (halalBox.isChecked()) {
            fragment.advOption = "halal";
        } else if (localFoodBox.isChecked()) {
            fragment.advOption = "local-food";
        } else if (vegetarianBox.isChecked()) {
            fragment.advOption = "vegetarian";
        } else {
            fragment.advOption = "";
        }

        Activity activity = fragment.getActivity();
        SharedPreferences.Editor e = activity.getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
        e.putString("advopt", fragment.advOption);
        e.apply();


        // A latitude of exactly 0 counts as no location. In that case only a short toast is shown
        // and the dialog is left open.
        if (fragment.latitude == 0) {
            Toast.makeText(fragment.context, "Not able to fetch location", Toast.LENGTH_SHORT).show();
        } else {
            fragment.new GeocodeTask(fragment.latitude, fragment.longitude, "travel", "eat", "").execute();
            dialog.dismiss();
        }
    }
}
