/*
 * Opens the plan report screen from the dashboard, handing it the dashboard's company id under the
 * company_id key of the intent extras.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlanReportOpenListener implements View.OnClickListener{

    final DashboardV2 owner;

    PlanReportOpenListener(DashboardV2 owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.context, Plan_Report.class);
        Bundle bundle = new Bundle();
        bundle.putString("company_id", owner.companyId);
        intent.putExtras(bundle);
        owner.startActivity(intent);
    }
}
