/*
 * Launches the intent stored on Home_C3 for a result under request code 103, so the answer comes
 * back tagged 103.
 */
package com.albeto.app.screens;

import android.view.View;

class PickActivityListener implements View.OnClickListener {

    final Home_C3 home;

    PickActivityListener(Home_C3 home) {
        this.home =home;
    }

    @Override
    public void onClick(View v) {
        this.home.startActivityForResult(this.home.intent, 103);
    }
}
