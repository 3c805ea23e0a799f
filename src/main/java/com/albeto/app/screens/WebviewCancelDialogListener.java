/*
 * Dialog button handler that cancels its dialog whatever button index is passed; the web view
 * screen reference takes no part in the click.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class WebviewCancelDialogListener implements DialogInterface.OnClickListener {
    final Webview_3rdParty_Post webview;

    WebviewCancelDialogListener(Webview_3rdParty_Post webview) {
        this.webview = webview;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
