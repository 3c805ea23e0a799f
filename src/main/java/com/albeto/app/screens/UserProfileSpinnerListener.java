/*
 * Stores the countryNames entry at the chosen spinner position in activity.selectedCountryCode.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class UserProfileSpinnerListener implements AdapterView.OnItemSelectedListener {

    final UserProfile_Activity activity;

    UserProfileSpinnerListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // position indexes countryNames directly, so the spinner's items must be in the same order
        // as that list.
        activity.selectedCountryCode = activity.countryNames.get(position);
        System.out.println(" skjksfjshghkdkjsgeruhuigd choseennn " + activity.selectedCountryCode);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // intentionally empty
    }
}
