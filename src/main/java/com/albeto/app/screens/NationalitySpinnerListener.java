/*
 * Turns the nationality spinner choice on UserProfile_Activity into the raceParam query fragment.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class NationalitySpinnerListener implements AdapterView.OnItemSelectedListener {
    final UserProfile_Activity activity;
    NationalitySpinnerListener(UserProfile_Activity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is a default row that has no entry in countryOptions, so later rows are
        // offset by one. Position 3 reads countryOptions.get(2) and gives "&nationality=" followed
        // by that option's key.
        if (position == 0){
            activity.raceParam = "&nationality=default";
        }
        else{
            UserProfile_Activity.CountryOption countryOption = activity.countryOptions.get(position-1);
            activity.raceParam = "&nationality="+countryOption.getKey();
            System.out.println("COUNTTRRYYY NATIONALITY "+activity.raceParam);
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
