/*
 * Returns to Home_C3 from the shop home screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeRedirectListener3 implements View.OnClickListener {
    final EC_Home ecHome;

    HomeRedirectListener3(EC_Home home) {
        ecHome = home;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(ecHome.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP reuses a Home_C3 already in the task and closes screens above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        ecHome.startActivity(intent);
    }
}
