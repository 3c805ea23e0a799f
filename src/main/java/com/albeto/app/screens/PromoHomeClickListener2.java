/*
 * Returns from PromoDetails_Page to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class PromoHomeClickListener2 implements View.OnClickListener {
    final PromoDetails_Page page;

    PromoHomeClickListener2(PromoDetails_Page page) {
        this.page = page;
    }

    public void onClick(View v) {
        Intent OpenActivity = new Intent(page.activity, Home_C3.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a Home_C3 already in the task and drops the
        // screens above it, instead of stacking a new home screen.
        OpenActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_SINGLE_TOP);
        page.startActivity(OpenActivity);
    }
}
