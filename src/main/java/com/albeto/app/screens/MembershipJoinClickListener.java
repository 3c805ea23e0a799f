/*
 * Handles the join button on the voucher detail screen. If the first voucher reports membership,
 * it opens DashboardV2 with that voucher's logo_url, company_id and company_name. Otherwise, for a
 * user whose stored role is not "staff" and whose detail status is "1", it shows a join
 * confirmation dialog whose OK button is handled by ClearCacheDialogListener and whose Cancel
 * button is handled by CancelDialogListener6.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MembershipJoinClickListener implements View.OnClickListener {
    final PO_Voucher_Detail detail;

    MembershipJoinClickListener(PO_Voucher_Detail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(View view) {
        // Only the first voucher is consulted, and get(0) throws if the list is empty.
        if (this.detail.vouchers.get(0).isMember()) {
            Intent intent = new Intent(this.detail.context, DashboardV2.class);
            Bundle bundle = new Bundle();
            bundle.putString("logo_url", this.detail.vouchers.get(0).getLogoUrl());
            bundle.putString("company_id", this.detail.vouchers.get(0).getCompanyId());
            bundle.putString("company_name", this.detail.vouchers.get(0).getCompanyName());
            intent.putExtras(bundle);
            this.detail.startActivity(intent);
        } else {
            // When no role is stored the default is the literal text "null", so such users fall
            // through to the status check.
            String userStatus = this.detail.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null");
            // A staff user's click does nothing at all.
            if (userStatus.equals("staff")) {

            } else if (this.detail.status.equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.detail.context);
                builder.setTitle(this.detail.resources.getString(R.string.join_membership));
                builder.setMessage(this.detail.resources.getString(R.string.join_membership_message));
                builder.setPositiveButton("OK", new ClearCacheDialogListener(this));
                builder.setNegativeButton(this.detail.resources.getString(R.string.cancel), new CancelDialogListener6(this));
                builder.show();
            }
        }
    }
}
