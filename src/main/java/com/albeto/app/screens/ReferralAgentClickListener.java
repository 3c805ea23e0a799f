package com.albeto.app.screens;

import android.view.View;

/** Shows the QR dialog once the QR bitmap is available. */
class ReferralAgentClickListener implements View.OnClickListener {
  final Referral_Agent_Details owner;
  ReferralAgentClickListener(Referral_Agent_Details owner) { this.owner = owner; }
  @Override public void onClick(View v) {
    // Taps before the QR bitmap exists do nothing.
    if (owner.qrBitmap != null) owner.showQrDialog();
  }
}
