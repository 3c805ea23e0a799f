package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks for confirmation before approving a referral request. Proceed and Cancel each get this
 * listener, and through it referralRow and currentItem.
 */
class ReferralConfirmListener implements View.OnClickListener {
    final Home_C3.ReferralListAdapter referralRow;
    final Home_C3.ReferralItem currentItem;

    ReferralConfirmListener(Home_C3.ReferralListAdapter referralRow, Home_C3.ReferralItem currentItem) {
        this.referralRow = referralRow;
        this.currentItem = currentItem;
    }

    @Override
    public void onClick(View v) {
        // Title and texts come from the home screen's resources, so they follow its chosen
        // language.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.referralRow.home.context);
        builder.setTitle(this.referralRow.home.resources.getString(R.string.confirmation));
        builder.setMessage(this.referralRow.home.resources.getString(R.string.approve_request_referral));
        builder.setPositiveButton(this.referralRow.home.resources.getString(R.string.proceed), new ReloadConfirmListener(this));
        builder.setNegativeButton(this.referralRow.home.resources.getString(R.string.cancel), new HotelDialogCancelListener(this));
        builder.show();
    }
}
