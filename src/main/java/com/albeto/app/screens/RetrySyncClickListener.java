package com.albeto.app.screens;

import android.content.DialogInterface;

class RetrySyncClickListener
    implements DialogInterface.OnClickListener {
    final AddressCheckClickListener this$0;

    RetrySyncClickListener(AddressCheckClickListener p1) {
        this$0 = p1;
    }

    /**
     * Either dialog button starts SyncTask(true) on the enclosing activity, because which is
     * ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        this$0.adapter
              .home
              .new RefreshTask(true)
              .execute(new String[0]);
    }
}
