/*
 * Saves each selected filter option's name under the "advopt" key of the "ChosenTravelSearch"
 * preferences and starts a FetchProfileTask on the selection screen. The task's two flags come
 * from the name, matched ignoring case: "Halal" gives (true, false), "Vegetarian" gives (false,
 * true), and any other name gives (false, false).
 */
package com.albeto.app.screens;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class AdvancedOptionClickListener implements View.OnClickListener {

    final Halal_Selection selection;

    AdvancedOptionClickListener(Halal_Selection selection) {
        this.selection = selection;
    }

    @Override
    public void onClick(View v) {

        // Every option is visited in list order. When several are selected, each one overwrites
        // "advopt" and starts its own task, so the stored value ends as the last selected name.
        // With none selected, nothing is saved or fetched.
        for (int i = 0; i < selection.filterOptions.size(); i++) {
            Halal_Selection.FilterOption selected =
                    selection.filterOptions.get(i);

            if (selected.selected) {
                String value = selected.getName();
                if (value.equalsIgnoreCase("Halal")) {
                    SharedPreferences sharedPreferences =
                            selection.context.getSharedPreferences("ChosenTravelSearch",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("advopt", value);
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so the task started next can already read the new "advopt".
                    editor.apply();
                    selection.new FetchProfileTask(true, false).execute();
                } else if (value.equalsIgnoreCase("Vegetarian")) {
                    SharedPreferences sharedPreferences =
                            selection.context.getSharedPreferences("ChosenTravelSearch",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("advopt", value);
                    editor.apply();
                    selection.new FetchProfileTask(false, true).execute();
                } else {
                    SharedPreferences sharedPreferences =
                            selection.context.getSharedPreferences("ChosenTravelSearch",
                                    Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("advopt", value);
                    editor.apply();
                    selection.new FetchProfileTask(false, false).execute();
                }
            }
        }
    }
}
