/*
 * Keeps the home screen's selected category in step with a spinner.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.AdapterView;

class HomeItemSelectListener implements AdapterView.OnItemSelectedListener {
    final Home_C3 home;

    HomeItemSelectListener(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // position must be a valid index into home.categories.
        Home_C3.HomeCategory homeCategory = home.categories.get(position);
        home.selectedCategory = homeCategory.getValue();
        // All spaces are removed, so a value of "Hot Deals" is stored as "HotDeals".
        home.selectedCategory = home.selectedCategory.replace(" ", "");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
