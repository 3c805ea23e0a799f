/*
 * Opens the reward conversion dialog only when the available rewards are more than the minimum.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Toast;

import java.util.Locale;

class RewardWithdrawListener implements View.OnClickListener {
    final Referral_Report report;

    RewardWithdrawListener(Referral_Report referralReport) {
        report = referralReport;
    }

    @Override
    public void onClick(View view) {
        // Both bounds are strict: with fixedAmount 50, an available amount of exactly 50 shows the
        // toast with "50.00".
        if (report.availableAmount > 0 && report.availableAmount > report.fixedAmount) {
            report.showConvertDialog();
        } else {
            Toast.makeText(report.baseContext, report.localizedResources.getString(R.string.available_rewards_below_minimum_amount) + " " + String.format(Locale.US, "%.2f", report.fixedAmount), Toast.LENGTH_SHORT).show();
        }
    }
}
