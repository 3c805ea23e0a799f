/*
 * Applies the advanced filter chosen in HotelDetailsFragment: for an accepted option it saves the
 * choice, then searches from the fragment's coordinates and closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class FilterApplyListener implements View.OnClickListener {
    final Dialog dialog;
    final HotelDetailsFragment fragment;

    FilterApplyListener(HotelDetailsFragment hotelDetailsFragment, Dialog dialog) {
        this.fragment =hotelDetailsFragment;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        // Only an empty option or "halal" is accepted; any other value shows a toast and saves
        // nothing.
        if (this.fragment.advOption.equals("") || this.fragment.advOption.equals("halal")) {
            SharedPreferences settings = this.fragment.getActivity().getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // The option is saved under "advopt" in the private "ChosenTravelSearch" preferences
            // before the location check, so it is kept even when the search cannot start.
            editor.putString("advopt", this.fragment.advOption);
            editor.apply();
            // A latitude of exactly 0.0 counts as no location fix; the dialog stays open.
            if (this.fragment.latitude == 0.0d) {
                Toast.makeText(this.fragment.context, "Not able to fetch location", Toast.LENGTH_SHORT).show();
            } else {
                // The task gets the coordinates and its fixed arguments through its constructor,
                // not through execute.
                this.fragment.new GeocodeTask(this.fragment.latitude, this.fragment.longitude, "travel", "other", "").execute(new String[0]);
                this.dialog.dismiss();
            }
        } else {
            Toast.makeText(this.fragment.context, "Not able to filter this category", Toast.LENGTH_SHORT).show();
        }
    }
}
