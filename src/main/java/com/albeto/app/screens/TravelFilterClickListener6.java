/*
 * Applies the advanced travel filter chosen in HotelDetailsFragment. For an empty option or
 * "halal", it saves the option under "advopt" in the "ChosenTravelSearch" preferences and, if a
 * location is known, starts GeocodeTask for the fragment's coordinates and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

class TravelFilterClickListener6 implements View.OnClickListener {
    final HotelDetailsFragment fragment;
    final Dialog dialog;

    TravelFilterClickListener6(HotelDetailsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (fragment.advOption.equals("") || fragment.advOption.equals("halal")) {
            SharedPreferences settings;
            SharedPreferences.Editor editor;
            settings = fragment.getActivity().getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
            editor = settings.edit();
            editor.putString("advopt", fragment.advOption);
            editor.apply();

            // A latitude of exactly 0.0 counts as no location. The dialog then stays open,
            // although the option has already been saved.
            if (fragment.latitude == 0.0) {
                Toast.makeText(fragment.context, "Not able to fetch location", Toast.LENGTH_SHORT).show();
            } else {
                fragment.new GeocodeTask(fragment.latitude, fragment.longitude, "travel", "see", "").execute();
                dialog.dismiss();
            }
        } else {
            Toast.makeText(fragment.context, "Not able to filter this category", Toast.LENGTH_SHORT).show();
        }
    }
}
