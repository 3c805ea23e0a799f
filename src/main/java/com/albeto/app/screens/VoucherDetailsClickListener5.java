/*
 * Handles the membership button on voucher details. Members go to the dashboard for the voucher's
 * company, and logged-in non-staff users who are not members are asked to join.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.content.Context;

class VoucherDetailsClickListener5 implements View.OnClickListener {
    final Voucher_Details_V2 screen;

    VoucherDetailsClickListener5(Voucher_Details_V2 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // Only the first voucher is checked, so the list must not be empty.
        if (this.screen.vouchers.get(0).isMember()) {
            Intent intent = new Intent(this.screen.context, DashboardV2.class);
            Bundle bundle = new Bundle();
            // The logo, company id and company name travel as string extras under these keys.
            bundle.putString("logo_url", this.screen.vouchers.get(0).getLogoUrl());
            bundle.putString("company_id", this.screen.vouchers.get(0).getCompanyId());
            bundle.putString("company_name", this.screen.vouchers.get(0).getCompanyName());
            intent.putExtras(bundle);
            this.screen.startActivity(intent);
            return;
        }
        // When no role is stored, it defaults to the string "null", which counts as non-staff.
        String role = this.screen.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null");
        // Staff users, and sessions whose token is not "1", get no dialog, so the click does
        // nothing for them.
        if (!role.equals("staff") && this.screen.sessionToken.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.screen.context);
            builder.setTitle(this.screen.resources.getString(R.string.join_membership));
            builder.setMessage(this.screen.resources.getString(R.string.join_membership_message));
            builder.setPositiveButton("OK", new ConfirmDeleteListener(this));
            builder.setNegativeButton(this.screen.resources.getString(R.string.cancel), new GenericDialogCancelListener(this));
            builder.show();
        }
    }
}
