/*
 * Runnable that loads the third-party page's order URL into its web view and then dismisses the
 * dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;

class ThirdPartyReloadTask implements Runnable {
    final Webview_3rdParty thirdPartyPage;
    final Dialog dialog;

    ThirdPartyReloadTask(Webview_3rdParty thirdPartyPage, Dialog dialog) {
        this.thirdPartyPage = thirdPartyPage;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With an empty orderUrl nothing loads and the dialog stays open; the URL must not be
        // null.
        if(!thirdPartyPage.orderUrl.isEmpty()) {
            thirdPartyPage.webView.loadUrl(thirdPartyPage.orderUrl);
            dialog.dismiss();
        }
    }
}
