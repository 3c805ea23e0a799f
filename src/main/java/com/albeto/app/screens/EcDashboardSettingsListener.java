/*
 * Click handler that opens EC_Account_Setting from EC_Dashboard, building the intent with the
 * dashboard's context field and starting it through the dashboard itself.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class EcDashboardSettingsListener implements View.OnClickListener{
    final EC_Dashboard dashboard;
    EcDashboardSettingsListener(EC_Dashboard dashboard){
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(dashboard.context, EC_Account_Setting.class);
        dashboard.startActivity(intent);
    }
}
