/*
 * Confirm handler for the language picker that saves the chosen language and moves on to a home
 * screen. It scans the picker's languages list and writes the code, name and flag of a selected
 * item into two preference files. It then opens either EC_Home with redirect extras or a fresh
 * Home_C3 task, depending on the page that opened the picker.
 */
package com.albeto.app.screens;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class LanguageConfirmClickListener implements View.OnClickListener {
    final Language_Selection selection;

    LanguageConfirmClickListener(Language_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {
        // The loop does not stop at the first match: each selected item is saved in turn and each
        // starts an activity, so the last selected item's values are the ones left in preferences.
        for (int i = 0; i < this.selection.languages.size(); i++) {
            Language_Selection.LanguageItem item = this.selection.languages.get(i);
            if (item.isSelected()) {
                // chosen_language is set true here, while the splash screen's defaults write it as
                // false, so it tells a user's pick apart from that default.
                SharedPreferences sharedPreferences = this.selection.getSharedPreferences("LanguageChoices", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("language", item.getCode());
                editor.putString("language_name", item.getName());
                editor.putBoolean("chosen_language", true);
                editor.putString("language_flag", item.getFlag());
                editor.apply();
                // The same values go into CountrySelection, but the code is stored under
                // language_code instead of language.
                SharedPreferences countryPefs = this.selection.getSharedPreferences("CountrySelection", Activity.MODE_PRIVATE);
                editor = countryPefs.edit();
                editor.putString("language_code", item.getCode());
                editor.putString("language_name", item.getName());
                editor.putString("language_flag", item.getFlag());
                editor.apply();
                // fromPage must be non-null, since equals is called on it.
                if (this.selection.fromPage.equals("setting_cscart")) {
                    Intent intent = new Intent(this.selection.activityContext, EC_Home.class);
                    intent.putExtra("open_app", true);
                    intent.putExtra("redirect_specific_page", this.selection.redirectPage);
                    intent.putExtra("redirect_specific_page_id", this.selection.redirectPageId);
                    this.selection.startActivity(intent);
                    this.selection.finish();
                } else {
                    Intent intent = new Intent(this.selection.activityContext, Home_C3.class);
                    // Home_C3 becomes the only activity
                    // in the task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    this.selection.startActivity(intent);
                    this.selection.finish();
                }
            }
        }
    }
}
