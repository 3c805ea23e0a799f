/*
 * Clicking starts Home_C3's pickIntent for a result with request code 102, so the reply reaches
 * Home_C3's onActivityResult under that code.
 */
package com.albeto.app.screens;

import android.view.View;

class ActivityResultClickListener implements View.OnClickListener {

    final Home_C3 homeActivity;

    ActivityResultClickListener(Home_C3 homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onClick(View v) {
        homeActivity.startActivityForResult(homeActivity.pickIntent, 102);
    }
}
