/*
 * Click handler that closes the share dialog held by the similar-voucher list activity. That
 * dialog must be set on the activity before the click.
 */
package com.albeto.app.screens;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {
    final Voucher_List_Similar_V2 activity;

    DismissPopupListener(Voucher_List_Similar_V2 voucher_List_Similar_V2) {
        activity = voucher_List_Similar_V2;
    }

    @Override
    public void onClick(View view) {
        activity.shareDialog.dismiss();
    }
}
