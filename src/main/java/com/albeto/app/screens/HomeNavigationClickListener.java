package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeNavigationClickListener implements View.OnClickListener {
    final UserProfile_Activity activity;

    HomeNavigationClickListener(UserProfile_Activity userProfile_Activity) {
        this.activity = userProfile_Activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity.context, Home_C3.class);
        // CLEAR_TOP | SINGLE_TOP: an existing
        // Home_C3 is reused and screens above it are closed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        this.activity.startActivity(intent);
    }
}
