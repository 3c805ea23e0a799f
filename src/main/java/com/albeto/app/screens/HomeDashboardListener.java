package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class HomeDashboardListener implements View.OnClickListener {
    final Home_C3 home;

    HomeDashboardListener(Home_C3 home) {
        this.home = home;
    }

    @Override
    public void onClick(View view) {
        // loginStatus must be non-null. Only "1" opens the dashboard; any other value shows the login
        // prompt.
        if (home.loginStatus.equals("1")) {
            Intent intent = new Intent(home.context, DashboardV2.class);
            home.startActivity(intent);
        } else {
            home.promptLogin();
        }
    }
}
