/*
 * Click handler that dismisses the Dialog given at construction; the Travel_Merchant_Activity
 * reference is kept alongside but is not read on click.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity activity;
    final Dialog dialog;

    DialogDismissClickListener(Travel_Merchant_Activity travel_Merchant_Activity, Dialog dialog) {
        this.activity = travel_Merchant_Activity;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
