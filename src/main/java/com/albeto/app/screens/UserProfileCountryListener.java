/*
 * Spinner selection handler on the user profile screen that stores the dial code of the chosen
 * country in the activity.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class UserProfileCountryListener implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
    {
        // position indexes countryCodes directly, so the list has to be in the same order as the
        // spinner's entries.
        UserProfile_Activity.CountryCode code = activity.countryCodes.get(position);
        activity.countryDialCode = code.getDialCode();
        // Spaces are stripped, e.g. a dial code "+ 60" becomes "+60".
        activity.countryDialCode = activity.countryDialCode.replace(" ", "");
        System.out.println( "COUNTTRRYYY "+activity.countryDialCode);

    }

    /**
     * An empty selection leaves the last stored dial code untouched.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterview)
    {
    }

    final UserProfile_Activity activity;

    UserProfileCountryListener(UserProfile_Activity activity)
    {
        this.activity = activity;
    }
}
