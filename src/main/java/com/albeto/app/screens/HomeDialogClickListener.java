/*
 * On click, starts Home_C3's SubmitCodeTask with the stored message and dialog, then dismisses the
 * dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class HomeDialogClickListener implements View.OnClickListener {

    final Home_C3 home;
    final String message;
    final Dialog dialog;

    HomeDialogClickListener(Home_C3 home,
                            String message,
                            Dialog dialog) {
        this.home = home;
        this.message = message;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        home.new SubmitCodeTask(message, dialog).execute();
        // dismiss() runs as soon as execute() returns, without waiting for the task to finish.
        dialog.dismiss();
    }
}
