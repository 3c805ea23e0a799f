/*
 * Closes the dialog this listener was built with when its view is clicked; nothing else on the
 * theme screen changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener9 implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme theme;
    final Dialog dialog;

    DialogDismissClickListener9(Travel_Merchant_Activity_Theme theme, Dialog dialog) {
        this.theme = theme;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

    }
}
