package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Dialog button that retries loading by starting a fresh RefreshTask on the home screen.
 */
class RetryClickListener implements DialogInterface.OnClickListener {
    final HomeMenuActionHandler handler;

    RetryClickListener(HomeMenuActionHandler homeMenuActionHandler) {
        this.handler = homeMenuActionHandler;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The outer screen is reached through handler.holder.home, so the handler must keep its
        // holder set.
        this.handler.holder.home.new RefreshTask(true).execute(new String[0]);
    }
}
