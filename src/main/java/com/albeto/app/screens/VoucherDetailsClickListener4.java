/*
 * Routes a click on the voucher details screen by the first voucher's membership. Members go to
 * DashboardV2 with that voucher's logo, company id and company name. Non-staff users with a
 * session token of "1" are asked to join, and anyone else gets no response.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class VoucherDetailsClickListener4 implements View.OnClickListener {
    final Voucher_Details_V2 detailsActivity;

    VoucherDetailsClickListener4(Voucher_Details_V2 detailsActivity) {
        this.detailsActivity = detailsActivity;
    }
    @Override
    public void onClick(View v) {
        // Only element 0 of vouchers is read, so the list must hold at least one voucher when
        // clicked or get(0) throws.
        if(detailsActivity.vouchers.get(0).isMember()) {
            Intent accountIntent = new Intent(detailsActivity.context,
                    DashboardV2.class);

            Bundle extras = new Bundle();
            extras.putString("logo_url", detailsActivity.vouchers.get(0).getLogoUrl());
            extras.putString("company_id", detailsActivity.vouchers.get(0).getCompanyId());
            extras.putString("company_name", detailsActivity.vouchers.get(0).getCompanyName());

            accountIntent.putExtras(extras);
            detailsActivity.startActivity(accountIntent);
        }else if(!(detailsActivity.getSharedPreferences("LoginItemUser",
                Context.MODE_PRIVATE).
                getString("role", "null").equals("staff")) &&
                (detailsActivity.sessionToken.equals("1"))){
            // Reached only when the stored role, which defaults to the text "null", is not "staff"
            // and sessionToken is exactly "1". For example, role "customer" with token "1" shows
            // this dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(detailsActivity.context);
            dialog.setTitle(detailsActivity.resources.getString(R.string.join_membership));
            dialog.setMessage(detailsActivity.resources.getString(R.string.join_membership_message));
            dialog.setPositiveButton("OK", new ConfirmDeleteDialogListener(this));
            dialog.setNegativeButton(detailsActivity.resources.getString(R.string.cancel),
                    new DialogCancelListener16(this));

            dialog.show();
        }
    }
}
