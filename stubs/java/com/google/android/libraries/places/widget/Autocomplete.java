// Stand-in for the Google Places SDK's Autocomplete: builds the Intent that opens the autocomplete screen
// (AutocompleteActivity) and reads the chosen place or the error back from its result Intent.
package com.google.android.libraries.places.widget;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.List;

/**
 * Carries an optional country limit into the Intent that opens the autocomplete screen, and turns
 * a place into result extras and back again; in this stub the builder ignores its mode and field
 * list, and getStatusFromIntent always gives an error status carrying any message found.
 */
public final class Autocomplete {

    static final String COUNTRY = "places_country";
    static final String ID = "places_id";
    static final String NAME = "places_name";
    static final String ADDRESS = "places_address";
    static final String LAT = "places_lat";
    static final String LNG = "places_lng";
    static final String ERROR = "places_error";

    private Autocomplete() {
    }

    public static class IntentBuilder {
        private String country;

        public IntentBuilder(AutocompleteActivityMode mode, List<Place.Field> fields) {
        }

        /** Limits the suggestions to one country (ISO 3166-1 alpha-2 code). */
        public IntentBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public Intent build(Context context) {
            Intent intent = new Intent(context, AutocompleteActivity.class);
            if (country != null) intent.putExtra(COUNTRY, country);
            return intent;
        }
    }

    static Intent toIntent(Place place) {
        Intent data = new Intent()
                .putExtra(ID, place.getId())
                .putExtra(NAME, place.getName())
                .putExtra(ADDRESS, place.getAddress());
        if (place.getLatLng() != null) {
            data.putExtra(LAT, place.getLatLng().latitude).putExtra(LNG, place.getLatLng().longitude);
        }
        return data;
    }

    public static Place getPlaceFromIntent(Intent intent) {
        LatLng latLng = intent.hasExtra(LAT)
                ? new LatLng(intent.getDoubleExtra(LAT, 0), intent.getDoubleExtra(LNG, 0)) : null;
        return new Place(intent.getStringExtra(ID), intent.getStringExtra(NAME), intent.getStringExtra(ADDRESS), latLng);
    }

    public static Status getStatusFromIntent(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra(ERROR);
        return new Status(CommonStatusCodes.ERROR, message);
    }
}
