/*
 * Decides whether a tap may open the plan scan screen, using the dashboard's expiry,
 * unlimited-usage and usage-count fields. When scanning is allowed, it passes the company id on in
 * a bundle. Otherwise a long toast explains the refusal.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

class DashboardPlanScanClickListener implements View.OnClickListener {
    final DashboardV2 dashboard;

    DashboardPlanScanClickListener(DashboardV2 dashboard){
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        boolean canScan = false;

        if(!dashboard.planExpired)
        {
            // Scanning is allowed while the plan is active and usage is either unlimited or
            // strictly below the limit. For example, 9 used of 10 is allowed, but 10 of 10 is
            // refused.
            if(dashboard.unlimitedUsage || (dashboard.usageWithin<dashboard.usageLimit))
            {
                canScan = true;
            }
        }else{
            canScan = false;
        }

        if(canScan)
        {
            Intent planScanIntent = new Intent(dashboard.context, Plan_Scan.class);
            Bundle bundle = new Bundle();
            bundle.putString("company_id",dashboard.companyId);
            planScanIntent.putExtras(bundle);
            dashboard.startActivity(planScanIntent);
        }else {
            // Expiry is checked first, so an expired plan that is also over its limit shows only
            // the expiry message.
            if (dashboard.planExpired)
            {
                Toast.makeText(dashboard.getApplicationContext(),
                        dashboard.resources.getString(R.string.your_plan_expired),
                        Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(dashboard.getApplicationContext(),
                        dashboard.resources.getString(R.string.sorry_usage_limit_exceeded),
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
