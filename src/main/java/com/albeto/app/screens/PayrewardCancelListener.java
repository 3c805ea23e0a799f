/*
 * Dialog button handler that only cancels the dialog; the stored payreward screen reference is not
 * read.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class PayrewardCancelListener implements DialogInterface.OnClickListener {
    final FO_Webview_Payreward payreward;

    PayrewardCancelListener(FO_Webview_Payreward payrewardScreen) {
        payreward = payrewardScreen;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.cancel();
    }
}
