/*
 * Back handler for the third-party voucher web view: logged-in users go to the dashboard, and all
 * others are redirected to login.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class WebviewBackClickListener implements View.OnClickListener {

    final Webview_3rdPartyVoucher voucher;

    @Override
    public void onClick(View paramView) {

        // Only a loginStatus of exactly 1 counts as logged in.
        if (voucher.loginStatus.equals("1")) {
            Intent intent = new Intent(voucher.context, DashboardV2.class);
            voucher.startActivity(intent);


        } else {
            voucher.redirectToLogin();

        }

    }

    WebviewBackClickListener(Webview_3rdPartyVoucher webviewActivity) {
        voucher = webviewActivity;
    }
}
