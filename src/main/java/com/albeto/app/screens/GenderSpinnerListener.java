/*
 * Turns the gender spinner choice into a query fragment stored on the profile activity for a later
 * request.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

/**
 * Gender spinner listener.
 *
 *   position == 0  → genderParam = "&gender=default"
 *   position > 0   → genderParam = "&gender=" + genderOptions[position - 1].key
 */
final class GenderSpinnerListener implements AdapterView.OnItemSelectedListener {
    final UserProfile_Activity activity;

    GenderSpinnerListener(UserProfile_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            activity.genderParam = "&gender=default";
            return;
        }
        // Spinner row 0 is a placeholder, so rows are shifted by one: position 2 reads
        // genderOptions.get(1) and yields "&gender=" plus its key.
        UserProfile_Activity.GenderOption selected =
                activity.genderOptions.get(position - 1);
        activity.genderParam = "&gender=" + selected.getKey();
        System.out.println("gender " + activity.genderParam);
    }

    /**
     * Keeps the previous genderParam when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // No-op.
    }
}
