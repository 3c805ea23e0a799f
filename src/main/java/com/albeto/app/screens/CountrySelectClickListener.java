/*
 * Saves the chosen language and navigates onward from the country/language selection screen when
 * its view is clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class CountrySelectClickListener implements android.view.View.OnClickListener {
    final EC_CountrySelect_Language screen;

    CountrySelectClickListener(EC_CountrySelect_Language screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The fixed argument "register" is passed on each click.
        screen.saveLanguageAndNavigate("register");
    }
}
