/*
 * Leaves the plan success screen for the plan report. It passes companyId as the "company_id"
 * extra, starts Plan_Report, and finishes the success screen so that back does not return to it.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PlanReportListener implements View.OnClickListener {

    final Plan_Success success;

    PlanReportListener(Plan_Success success) {
        this.success = success;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                success.activityContext,
                Plan_Report.class
        );

        Bundle bundle = new Bundle();
        bundle.putString("company_id", success.companyId);

        intent.putExtras(bundle);
        success.startActivity(intent);
        success.finish();
    }
}
