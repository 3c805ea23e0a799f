package com.albeto.app.screens;

import android.view.View;

/**
 * Dismisses whichever dialog cc.themeDialog holds when clicked.
 */
class MerchantDialogDismissListener implements View.OnClickListener {
    final Travel_Merchant_Activity cc;
    MerchantDialogDismissListener(Travel_Merchant_Activity cc) {

        this.cc = cc;
    }

    @Override
    public void onClick(View view) {
        cc.themeDialog.dismiss();
    }
}
