/*
 * Handles the referral report's join button. A company already joined opens the dashboard with
 * that company id. A non-staff user with agent status "1" instead gets a join confirmation dialog.
 * In every other case nothing happens.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.albeto.app.R;
import android.content.Context;

class ReferralJoinClickListener implements View.OnClickListener {
    final Referral_Report report;

    ReferralJoinClickListener(Referral_Report report) {
        this.report = report;
    }

    @Override
    public void onClick(View v) {
        if (this.report.joinedCompany) {
            Intent intent = new Intent(this.report.baseContext, DashboardV2.class);
            Bundle extras = new Bundle();
            extras.putString("company_id", this.report.companyId);
            intent.putExtras(extras);
            this.report.startActivity(intent);
        } else if (!this.report.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null").equals("staff") && this.report.agentStatus.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.report.baseContext);
            builder.setTitle(this.report.localizedResources.getString(R.string.join_membership));
            builder.setMessage(this.report.localizedResources.getString(R.string.join_membership_message));
            // Both button listeners are given this listener instance rather than the report
            // directly.
            builder.setPositiveButton(this.report.localizedResources.getString(R.string.join), new RunTaskConfirmListener(this));
            builder.setNegativeButton(this.report.localizedResources.getString(R.string.cancel), new TaskCancelDialogListener(this));
            builder.show();
        }
    }
}
