/*
 * Dialog button handler that starts a RefreshTask with true on the home screen, reached through
 * the AddressCheckClickListener's adapter. It does not dismiss the dialog itself.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PendingRefreshListener implements DialogInterface.OnClickListener{
    final AddressCheckClickListener pending;
    PendingRefreshListener(AddressCheckClickListener listener){
        this.pending=listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        pending.adapter.home.new RefreshTask(true).execute();
    }
}
