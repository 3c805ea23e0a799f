/*
 * Asks for confirmation before rejecting a referral request in the home screen's list. Texts come
 * from the home activity's resources. Proceed is handled by ConfirmCancelListener and Cancel by
 * RejectReferralCancelListener. Each receives this listener, whose holder and item fields identify
 * the row being rejected.
 */
package com.albeto.app.screens;

import android.app.AlertDialog;
import android.view.View;

class RejectReferralClickListener implements View.OnClickListener {
    final Home_C3.ReferralRowHolder holder;
    final Home_C3.ReferralItemHandler item;

    RejectReferralClickListener(Home_C3.ReferralRowHolder rowHolder, Home_C3.ReferralItemHandler item) {
        this.holder = rowHolder;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder reject = new AlertDialog.Builder(holder.home.context);
        reject.setTitle(holder.home.resources.getString(R.string.confirmation));
        reject.setMessage(holder.home.resources.getString(R.string.reject_request_referral));
        reject.setPositiveButton(holder.home.resources.getString(R.string.proceed), new ConfirmCancelListener(this));
        reject.setNegativeButton(holder.home.resources.getString(R.string.cancel), new RejectReferralCancelListener(this));
        reject.show();

    }
}
