/*
 * Click handler that creates a new PayRewardTask on the pay reward screen and executes it, one run
 * per click.
 */
package com.albeto.app.screens;

import android.view.View;

class PayRewardExecuteListener implements View.OnClickListener {
    final FO_Webview_Payreward payreward;

    PayRewardExecuteListener(FO_Webview_Payreward payreward) {
        this.payreward = payreward;
    }

    @Override
    public void onClick(View v) {
        payreward.new PayRewardTask().execute();
    }
}
