/*
 * Confirms the stay filter on the hotel details fragment. Only an empty option or "halal" is
 * accepted. For these, it saves the option under advopt in ChosenTravelSearch and starts a
 * GeocodeTask for a stay search at the fragment's coordinates. Any other option only shows a
 * toast.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class StayFilterConfirmListener implements android.view.View.OnClickListener {

    final Dialog dialog;
    final HotelDetailsFragment fragment;

    StayFilterConfirmListener(HotelDetailsFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
       System.out.println(" CLICKEDSTAY A -" + fragment.advOption);
        if(fragment.advOption.equals("")||fragment.advOption.equals("halal")) {
            // getActivity is used to reach the preferences, so the fragment must be attached when
            // this is clicked.
            SharedPreferences sharedpreferences = fragment.getActivity().getSharedPreferences("ChosenTravelSearch", Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString("advopt", fragment.advOption);
            editor.apply();
            System.out.println(" CLICKEDSTAY B");
            // With latitude at 0.0, the toast is shown and the task still runs with those
            // coordinates, but the dialog stays open; only a non-zero latitude closes it.
            if(fragment.latitude == 0.0D) {
                Toast.makeText(fragment.context, "Not able to fetch location", Toast.LENGTH_SHORT).show();
                fragment.new GeocodeTask(fragment.latitude, fragment.longitude, "travel", "stay", "").execute(new String[0]);
                System.out.println(" CLICKEDSTAY C");
            } else {
                fragment.new GeocodeTask(fragment.latitude, fragment.longitude, "travel", "stay", "").execute(new String[0]);
                dialog.dismiss();
            }
        } else {
            Toast.makeText(fragment.context, "Not able to filter this category", Toast.LENGTH_SHORT).show();
        }
    }
}
