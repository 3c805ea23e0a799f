/*
 * Opens Language_Selection from the account settings screen with the string extra from_page set to
 * "setting_cscart". The settings screen stays on the back stack beneath it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class LanguageSelectionClickListener implements View.OnClickListener {
    final EC_Account_Setting settings;

    LanguageSelectionClickListener(EC_Account_Setting settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View v) {

            Intent languageIntent = new Intent(settings.context, Language_Selection.class);
            languageIntent.putExtra("from_page", "setting_cscart");
            settings.startActivity(languageIntent);

        }
}
