/*
 * Click handler that passes every tap to FO_Webview_Payreward.showPhoneDialog and keeps no state
 * of its own.
 */
package com.albeto.app.screens;

import android.view.View;

class PayRewardClickListener implements View.OnClickListener {
    final FO_Webview_Payreward host;

    PayRewardClickListener(FO_Webview_Payreward host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.showPhoneDialog();
    }
}
