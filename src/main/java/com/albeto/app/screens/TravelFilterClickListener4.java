/*
 * Applies the advanced travel filter from HotelDetailsFragment. For an empty or "halal" option it
 * saves the option to preferences and, when a location is known, runs a geocode search and closes
 * the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class TravelFilterClickListener4 implements View.OnClickListener {
    final HotelDetailsFragment travelFragment;
    final Dialog dialog;

    TravelFilterClickListener4(HotelDetailsFragment fragment, Dialog dialog) {
        this.travelFragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {

        // Any other option only shows a toast; nothing is saved and the dialog stays open.
        if (travelFragment.advOption.equals("") || travelFragment.advOption.equals("halal")) {
            SharedPreferences.Editor saveData = travelFragment.getActivity().getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE).edit();
            saveData.putString("advopt", travelFragment.advOption);
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            saveData.apply();
            // A latitude of exactly 0 counts as no location; the option is still saved, but the
            // dialog stays open.
            if (travelFragment.latitude == 0) {
                Toast.makeText(travelFragment.context, "Not able to fetch location", Toast.LENGTH_SHORT).show();
            } else {
                travelFragment.new GeocodeTask(travelFragment.latitude, travelFragment.longitude, "travel", "play", "").execute();
                dialog.dismiss();
            }
        } else {
            Toast.makeText(travelFragment.context, "Not able to filter this category", Toast.LENGTH_SHORT).show();
        }
    }
}
