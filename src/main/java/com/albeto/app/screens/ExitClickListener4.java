/*
 * Click handler on the login page that only dismisses the dialog it was built with, leaving the
 * login page open.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ExitClickListener4 implements View.OnClickListener {

    final LoginPage page;
    final Dialog dialog;

    ExitClickListener4(LoginPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
