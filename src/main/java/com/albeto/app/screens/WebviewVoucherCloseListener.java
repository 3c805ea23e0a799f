/*
 * Finishes the Webview_3rdPartyVoucher activity when clicked, which closes that screen; the
 * clicked view is not read.
 */
package com.albeto.app.screens;

import android.view.View;

class WebviewVoucherCloseListener implements View.OnClickListener {
    final Webview_3rdPartyVoucher activity;

    WebviewVoucherCloseListener(Webview_3rdPartyVoucher activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
