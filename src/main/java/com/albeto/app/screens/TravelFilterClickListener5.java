/*
 * Applies the advanced travel filter; only an empty advOption or "halal" is accepted. The option
 * is stored as "advopt" in the "ChosenTravelSearch" preferences. When a location is known, a
 * geocode search for travel shops starts and the dialog closes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class TravelFilterClickListener5 implements View.OnClickListener {

    final HotelDetailsFragment travel;
    final Dialog dialog;

    TravelFilterClickListener5(HotelDetailsFragment travel, Dialog dialog) {
        this.travel = travel;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (travel.advOption.equals("") || travel.advOption.equals("halal")) {
            SharedPreferences preferences = travel.getActivity().getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // The option is saved even when the location check below fails, so the dialog stays
            // open with the new value already stored.
            editor.putString("advopt", travel.advOption);
            editor.apply();
            // A latitude of 0 means no location has been fetched yet
            if (travel.latitude == 0) {
                Toast.makeText(travel.context, "Not able to fetch location", Toast.LENGTH_SHORT).show();
            } else {
                travel.new GeocodeTask(travel.latitude, travel.longitude, "travel", "shop", "").execute();
                dialog.dismiss();
            }
        } else {
            // Any other option shows this toast, saves nothing and leaves the dialog open.
            Toast.makeText(travel.context, "Not able to filter this category", Toast.LENGTH_SHORT).show();
        }
    }
}
