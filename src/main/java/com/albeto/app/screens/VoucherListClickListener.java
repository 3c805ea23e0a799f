/*
 * Handles the voucher list button of the third-party voucher web view: logged-in staff see a
 * not-available toast, other logged-in users open the voucher group list with an empty company id,
 * and anyone not logged in is sent to login.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;
import android.content.Context;

class VoucherListClickListener implements View.OnClickListener {
    final Webview_3rdPartyVoucher activity;

    VoucherListClickListener(Webview_3rdPartyVoucher activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        // The voucher list is not available to logged-in staff accounts
        String role = this.activity.getSharedPreferences("LoginItemUser", Context.MODE_PRIVATE).getString("role", "null");
        // Staff is tested first because a staff user would also pass the plain login check below;
        // a missing role defaults to the text null and is treated as non-staff.
        if (role.equals("staff") && this.activity.loginStatus.equals("1")) {
            Toast.makeText(this.activity.context, this.activity.resources.getString(R.string.not_available_for_staff), Toast.LENGTH_SHORT).show();
        } else if (this.activity.loginStatus.equals("1")) {
            Intent coupon = new Intent(this.activity.context, Voucher_List_GroupList.class);
            Bundle b0 = new Bundle();
            b0.putString("company_id", "");
            coupon.putExtras(b0);
            this.activity.startActivity(coupon);
        } else {
            this.activity.redirectToLogin();
        }
    }
}
