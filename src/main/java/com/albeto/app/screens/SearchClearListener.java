/*
 * Clears the home screen search by running performSearch with an empty query.
 */
package com.albeto.app.screens;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final Home_C3 home;

    SearchClearListener(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        home.performSearch("");
    }
}
