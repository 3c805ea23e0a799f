/*
 * Dialog button handler that runs the referral action task with false, the item's type and the
 * holder's item id, then cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class ConfirmCancelListener implements DialogInterface.OnClickListener {
    final RejectReferralClickListener owner;

    ConfirmCancelListener(final RejectReferralClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.holder.home.new ReferralActionTask(false, owner.item.getType(), owner.holder.itemId).execute();
        dialog.cancel();
    }
}
