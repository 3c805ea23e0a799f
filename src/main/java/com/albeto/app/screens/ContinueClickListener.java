/*
 * Continues from date selection. A chosen place opens the hotel search at the stored coordinates
 * at once; otherwise a place details lookup is started for the stored place id.
 */
package com.albeto.app.screens;

import android.view.View;

class ContinueClickListener implements View.OnClickListener {
    final Date_Selection selection;
    ContinueClickListener(Date_Selection date_Selection) {
        this.selection = date_Selection;
    }
    public void onClick(View view) {
        if (this.selection.chosenPlace) {
            this.selection.openHotelSearch(this.selection.latitude, this.selection.longitude, this.selection.place, "stay", "");
        } else if (this.selection.latitude != 0.0) {
            this.selection.new PlaceDetailsTask(this.selection.latitude, this.selection.longitude, "partnership", "stay", "", this.selection.placeid).execute(new String[0]);
        }
    }
}
