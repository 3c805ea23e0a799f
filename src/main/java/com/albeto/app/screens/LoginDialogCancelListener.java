/*
 * Cancels the login dialog whose button was pressed; the login page reference is stored but not
 * used here.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class LoginDialogCancelListener implements DialogInterface.OnClickListener {
    final LoginPage page;


    LoginDialogCancelListener(LoginPage page) {
        super();

        this.page = page;
    }


    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
