/*
 * Opens a localized Proceed/Cancel confirmation dialog for a single referral row when that row's
 * control is clicked.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before approving a referral request. Proceed and Cancel each get this
 * listener, and through it adapter and currentItem.
 */
class ReferralConfirmListener implements View.OnClickListener {
    final Home_C3.ReferralListAdapter adapter;
    final Home_C3.ReferralItem currentItem;

    ReferralConfirmListener(Home_C3.ReferralListAdapter adapter, Home_C3.ReferralItem currentItem) {
        this.adapter = adapter;
        this.currentItem = currentItem;
    }

    @Override
    public void onClick(View v) {
        // The dialog context and every string come from the adapter's home object, so its context
        // and resources must already be set when the row is clicked.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.adapter.home.context);
        builder.setTitle(this.adapter.home.resources.getString(R.string.confirmation));
        builder.setMessage(this.adapter.home.resources.getString(R.string.approve_request_referral));
        // onClick only builds and shows the dialog; any action taken after confirmation belongs to
        // ReloadConfirmListener, and Cancel is handled by HotelDialogCancelListener.
        builder.setPositiveButton(this.adapter.home.resources.getString(R.string.proceed), new ReloadConfirmListener(this));
        builder.setNegativeButton(this.adapter.home.resources.getString(R.string.cancel), new HotelDialogCancelListener(this));
        builder.show();
    }
}
