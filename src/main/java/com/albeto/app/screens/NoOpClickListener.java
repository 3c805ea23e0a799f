/*
 * Takes clicks and does nothing with them, so a view using it stays clickable without effect.
 */
package com.albeto.app.screens;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

    final EC_Dashboard activity;
    NoOpClickListener(EC_Dashboard activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
