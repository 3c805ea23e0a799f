/*
 * Opens Home_C3 from the Scan_Home_Customize screen. With CLEAR_TOP and SINGLE_TOP together, an
 * existing Home_C3 in the task is brought forward, the screens above it are finished, and it
 * receives the intent in onNewIntent instead of being recreated.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavClickListener implements View.OnClickListener {
    final Scan_Home_Customize customize;

    HomeNavClickListener(Scan_Home_Customize home) {
        this.customize = home;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.customize.context, Home_C3.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.customize.startActivity(intent);
    }
}
