/*
 * Confirm button of the language dialog on Home_C3. For the selected option it stores the code,
 * name, flag and a chosen_language marker in the "LanguageChoices" preferences. It then closes the
 * dialog and calls applyLocale, refreshContent and refresh on Home_C3, in that order.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class LanguageSelectClickListener implements View.OnClickListener {
    final Home_C3 home;
    final Dialog dialog;
    LanguageSelectClickListener(Home_C3 home, Dialog dialog){this.home = home; this.dialog = dialog;}

    @Override
    public void onClick(View v) {
        // The loop does not stop at the first match. With no option selected the dialog stays
        // open; with several selected, each runs the whole sequence and the last one's values
        // remain.
        for (int i = 0; i < home.languageOptions.size(); i++) {
            Home_C3.LanguageOption languageOption = home.languageOptions.get(i);
            if (languageOption.isSelected()) {
                // Save selected language preference
                SharedPreferences preferences = home.getSharedPreferences("LanguageChoices", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("language", languageOption.getCode());
                editor.putString("language_name", languageOption.getLanguageName());
                editor.putBoolean("chosen_language",true);
                editor.putString("language_flag", languageOption.getFlag());
                editor.apply();
                dialog.dismiss();
                home.applyLocale();
                home.refreshContent();
                home.refresh();
            }
        }
    }
}
