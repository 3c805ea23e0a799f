/*
 * Calls saveLanguageAndNavigate on the EC_CountrySelect_Language screen with the fixed argument
 * "home" whenever the attached view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class CountryLanguageHomeListener implements View.OnClickListener {
    final EC_CountrySelect_Language activity;
    CountryLanguageHomeListener(EC_CountrySelect_Language ec_CountrySelect_Language) {
        activity = ec_CountrySelect_Language;
    }
    @Override
    public void onClick(View v) {
        activity.saveLanguageAndNavigate("home");
    }
}
