package com.albeto.app.screens;

import android.view.View;

class AboutContactClickListener implements View.OnClickListener {
    final About_C3 screen;

    AboutContactClickListener(About_C3 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // latitude must be non-null or equals throws; longitude is checked only when latitude is
        // "null".
        if (!this.screen.latitude.equals("null") || !this.screen.longitude.equals("null")) {
            this.screen.openMaps();
        }
    }
}
