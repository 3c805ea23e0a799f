/*
 * Stores the id of the category picked in the spinner on the activity, with all spaces removed.
 * The spinner position indexes activity.categories, so both must keep the same order.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class CategorySpinnerListener2 implements AdapterView.OnItemSelectedListener {

    final Home_C3 activity;

    CategorySpinnerListener2(Home_C3 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Home_C3.HomeCategory selected = activity.categories.get(position);
        activity.selectedCategory = selected.getId();
        activity.selectedCategory = activity.selectedCategory.replace(" ", "");
    }

    /**
     * Nothing selected leaves selectedCategory as it was.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
