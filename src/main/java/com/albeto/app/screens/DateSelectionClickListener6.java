/*
 * Copies a clicked related place into the adapter's Date_Selection screen, then asks that screen
 * to show the place and load related ones.
 */
package com.albeto.app.screens;

import android.view.View;

class DateSelectionClickListener6 implements View.OnClickListener {
    final Date_Selection.PlaceAdapter host;
    final Date_Selection.RelatedPlace source;

    DateSelectionClickListener6(Date_Selection.PlaceAdapter adapter, Date_Selection.RelatedPlace place) {
        host = adapter;
        source = place;
    }

    @Override
    public void onClick(View view) {
        // An empty name falls back to the description as the shown place. Coordinates and place id
        // are copied either way.
        if (!source.getName().isEmpty()) {
            host.dateSelection.place = source.getName();
        } else {
            host.dateSelection.place = source.getDescription();
        }
        host.dateSelection.latitude = source.getLatitude();
        host.dateSelection.longitude = source.getLongitude();
        host.dateSelection.placeid = source.getPlaceId();
        // Runs after all four fields are set, so it works on the new place.
        host.dateSelection.showPlaceAndLoadRelated();
    }
}
