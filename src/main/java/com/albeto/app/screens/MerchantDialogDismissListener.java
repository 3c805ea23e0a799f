package com.albeto.app.screens;

import android.view.View;

/**
 * Dismisses whichever dialog activity.themeDialog holds when clicked.
 */
class MerchantDialogDismissListener implements View.OnClickListener {
    final Travel_Merchant_Activity activity;
    MerchantDialogDismissListener(Travel_Merchant_Activity activity) {

        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If themeDialog is null at click time, this throws NullPointerException.
        activity.themeDialog.dismiss();
    }
}
