/*
 * Spinner listener that turns the chosen race into a query fragment stored on the profile
 * activity. Position 0 gives "&race=default"; any other position uses the raceOptions entry one
 * lower, so position 2 uses the key at index 1.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class RaceSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UserProfile_Activity activity;

    RaceSpinnerListener(UserProfile_Activity profileActivity) {
        activity = profileActivity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.nationalityParam = "&race=default";
        } else {
            UserProfile_Activity.RaceOption race = activity.raceOptions.get(position - 1);
            activity.nationalityParam = "&race=" + race.getKey();
            System.out.println("race " + activity.nationalityParam);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
