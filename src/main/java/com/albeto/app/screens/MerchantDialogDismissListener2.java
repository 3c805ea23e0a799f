/*
 * Click handler for Membership_Merchant_List that dismisses the dialog it was constructed with,
 * reading or changing no merchant list state.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class MerchantDialogDismissListener2 implements View.OnClickListener {
    final Membership_Merchant_List merchantList;
    final Dialog dialog;

    MerchantDialogDismissListener2(Membership_Merchant_List membershipMerchantList, Dialog dialog) {
        this.merchantList =membershipMerchantList;
        this.dialog =dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
