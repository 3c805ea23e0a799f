/*
 * Opens the fragment's location popup only when latitude is set; an empty string or the literal
 * text "null" counts as unset, and the click is then ignored.
 */
package com.albeto.app.screens;

import android.view.View;

class CheckRefreshClickListener implements View.OnClickListener {
    final TravelOverviewFragment fragment;

    CheckRefreshClickListener(TravelOverviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!this.fragment.latitude.equals("") && !this.fragment.latitude.equals("null")) {
            this.fragment.showLocationPopup();
        }
    }
}
