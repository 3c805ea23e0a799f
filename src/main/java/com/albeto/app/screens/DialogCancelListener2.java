/*
 * Cancels the dialog whose button was pressed; cancelling also dismisses it and runs any cancel
 * listener set on that dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class DialogCancelListener2 implements DialogInterface.OnClickListener {
    final MembershipRemoveListener host;

    DialogCancelListener2( MembershipRemoveListener membershipRemoveListener ) {
        host = membershipRemoveListener;
    }

    public void onClick( DialogInterface dialog, int which ) {
        dialog.cancel();
    }
}
