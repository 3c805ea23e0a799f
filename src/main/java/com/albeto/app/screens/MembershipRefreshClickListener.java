package com.albeto.app.screens;

import android.content.DialogInterface;

class MembershipRefreshClickListener implements DialogInterface.OnClickListener {
    final MembershipRemoveListener owner;
    MembershipRefreshClickListener(MembershipRemoveListener removeListener) {
        owner = removeListener;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        (owner.details.new LeaveMembershipTask(owner.details.companyId)).execute();
        // The leave task for companyId starts first, then the dialog is cancelled, which fires any
        // cancel listener.
        dialog.cancel();
    }
}
