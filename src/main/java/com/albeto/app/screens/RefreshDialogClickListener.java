/*
 * When a dialog button is pressed, starts a RefreshTask with true on the Home_C3 reached through
 * the handler's holder. The button id is ignored.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class RefreshDialogClickListener implements DialogInterface.OnClickListener {
    final HomeMenuActionHandler owner;

    RefreshDialogClickListener(HomeMenuActionHandler homeMenuActionHandler) {
        this.owner = homeMenuActionHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.holder.home.new RefreshTask(true).execute(new String[0]);
    }
}
