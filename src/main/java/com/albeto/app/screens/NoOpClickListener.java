package com.albeto.app.screens;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final EC_Dashboard activity;
    NoOpClickListener(EC_Dashboard activity0) {
        activity = activity0;
    }

    /**
     * Consumes the click and does nothing. The activity is not used.
     */
    @Override
    public void onClick(View view) {
    }
}
