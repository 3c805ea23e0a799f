/*
 * Click handler that dismisses the dialog given at construction. The theme activity is held, but
 * none of its state changes.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

class ThemeDismissClickListener implements View.OnClickListener {
    final Travel_Merchant_Activity_Theme theme;
    final Dialog dialog;

    ThemeDismissClickListener(Travel_Merchant_Activity_Theme merchantTheme, Dialog shownDialog) {
        this.theme = merchantTheme;
        this.dialog = shownDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
