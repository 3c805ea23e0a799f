/*
 * Forwards every click on the view it is attached to into the fragment's openMaps, whichever view
 * was clicked.
 */
package com.albeto.app.screens;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final TravelOverviewFragment screen;

    ActionClickListener(TravelOverviewFragment fragment) {
        this.screen = fragment;
    }

    @Override
    public void onClick(View v) {
        this.screen.openMaps();
    }
}
