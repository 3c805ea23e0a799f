/*
 * Click handler for the home screen whose onClick has an empty body, so a tap does nothing.
 */
package com.albeto.app.screens;

import android.view.View;

class NoOpClickListener2 implements View.OnClickListener {
    final Home_C3 home;

    NoOpClickListener2(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(View v) {
    }
}
