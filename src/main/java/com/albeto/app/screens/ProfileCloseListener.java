/*
 * Click handler that closes the shipping profile screen by finishing the activity.
 */
package com.albeto.app.screens;

import android.view.View;

class ProfileCloseListener implements View.OnClickListener {
    final EC_ShippingProfile screen;

    ProfileCloseListener(final EC_ShippingProfile screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.finish();
    }
}
