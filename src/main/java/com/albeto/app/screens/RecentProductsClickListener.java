/*
 * Opens EC_Product_ByTypeV2 from the dashboard with the string extra mode set to
 * "recent_products". The dashboard stays beneath the new screen.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class RecentProductsClickListener implements View.OnClickListener {
    final EC_Dashboard dashboard;

    RecentProductsClickListener(EC_Dashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View v) {

            Intent categoryIntent = new Intent(dashboard.context, EC_Product_ByTypeV2.class);
            categoryIntent.putExtra("mode", "recent_products");
            dashboard.startActivity(categoryIntent);

        }
}
