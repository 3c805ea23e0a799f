/*
 * Click handler on the home screen that clears the search: it marks search inactive, flags a
 * reset, then searches with an empty query.
 */
package com.albeto.app.screens;

import android.view.View;

class HomeResetSearchListener implements View.OnClickListener {
    final Home_C3 screen;

    HomeResetSearchListener(final Home_C3 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.searchActive = false;
        screen.resetRequested = true;
        screen.performSearch("", false);
    }
}
