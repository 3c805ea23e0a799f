/*
 * Forwards header back-button clicks to the activity's goBackOrFinish. The listener keeps no state
 * of its own.
 */
package com.albeto.app.screens;

import android.view.View;

/** Back-button click listener on Webview_3rdPartyVoucher header. */
class ThirdPartyVoucherBackListener implements View.OnClickListener {
  final Webview_3rdPartyVoucher activity;
  ThirdPartyVoucherBackListener(Webview_3rdPartyVoucher activity) {
    this.activity = activity;
  }
  @Override public void onClick(View v) { activity.goBackOrFinish(); }
}
