/*
 * Timer task that moves from checkout to the dashboard. It starts EC_Dashboard, dismisses the
 * given dialog, then finishes the checkout activity so that Back does not return to it.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.content.Intent;

import java.util.TimerTask;

class RedirectToDashboardTask extends TimerTask {
    final EC_WebView_Checkout checkout;
    final Dialog dialog;

    RedirectToDashboardTask(EC_WebView_Checkout checkout, Dialog dialog) {
        super();
        this.checkout = checkout;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        Intent intent = new Intent(checkout.activityContext, EC_Dashboard.class);
        checkout.startActivity(intent);
        dialog.dismiss();
        checkout.finish();
    }
}
