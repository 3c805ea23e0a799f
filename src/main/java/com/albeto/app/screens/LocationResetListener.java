/*
 * Confirms deleting a saved address. It starts a DeleteAddressTask on the home screen and removes
 * the row from the adapter at once, without waiting for the task. If the address was the selected
 * one, it also clears the saved location.
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class LocationResetListener implements DialogInterface.OnClickListener {

    final DeleteAddressClickListener listener;

    LocationResetListener(DeleteAddressClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        listener.adapter.home.new DeleteAddressTask(
                listener.item.getAddressId(),
                String.valueOf(listener.item.getSelectedCount())
        ).execute();

        listener.adapter.removeAt(listener.position);

        // A selected count of 1 marks the current location: every key of Selected_location is
        // reset to the string "null", and the location label returns to its default text.
        if (listener.item.getSelectedCount() == 1) {
            SharedPreferences prefs = listener.adapter.home.getSharedPreferences(
                    "Selected_location", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            editor.putString("lat_set", "null");
            editor.putString("lng_set", "null");
            editor.putString("address_set", "null");
            editor.putString("is_select", "null");
            editor.putString("city", "null");
            editor.putString("state", "null");
            editor.putString("poskod", "null");
            editor.putString("country", "null");
            editor.putString("address_id", "null");
            editor.putString("tel_no", "null");

            listener.adapter.home.locationText.setText(listener.adapter.home.defaultLocationText);
            editor.apply();
        }

        dialog.cancel();
    }
}
