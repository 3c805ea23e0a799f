package com.albeto.app.screens;

import android.content.DialogInterface;

class RetrySyncClickListener
    implements DialogInterface.OnClickListener {
    final AddressCheckClickListener owner;

    RetrySyncClickListener(AddressCheckClickListener owner) {
        this.owner = owner;
    }

    /**
     * Either dialog button starts RefreshTask(true) on the enclosing activity, because which is
     * ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        owner.adapter
              .home
              .new RefreshTask(true)
              .execute(new String[0]);
    }
}
