/*
 * Click handler that starts DashboardV2 from the EC_Home screen with a plain Intent. Unlike the
 * home buttons on other screens, it sets no Intent flags.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class EcHomeDashboardListener implements View.OnClickListener{
    final EC_Home homeScreen;
     EcHomeDashboardListener(EC_Home home){
        this.homeScreen=home;
    }
    @Override
    public void onClick(View v) {
        Intent dash = new Intent(homeScreen.context, DashboardV2.class);
        homeScreen.startActivity(dash);
    }
}
