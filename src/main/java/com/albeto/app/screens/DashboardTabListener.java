/*
 * Switches the dashboard to its feed tab when clicked. It gives the feed button and divider the
 * active style and the referral ones the inactive style, shows the feed section, and hides the
 * referral section and close button. It then shows the owner's referral QR bitmap if one exists
 * and sets both titles from the owner's localized resources. Every view is passed in at
 * construction; the owner supplies the shared timer, bitmap and resources.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Tab button listener on the dashboard; shows the referral QR section. */
class DashboardTabListener implements View.OnClickListener {
  final Dashboard owner;
  final Button btnFeed, btnReferral;
  final RelativeLayout divFeed, divReferral;
  final LinearLayout feedSection, refSection;
  final Button btnClose;
  final ImageView imgQR;
  final TextView txtTitle, txtSubTitle;
  DashboardTabListener(Dashboard owner,
      Button btnFeed, RelativeLayout divFeed, Button btnReferral, RelativeLayout divReferral,
      LinearLayout feedSection, LinearLayout refSection,
      Button btnClose, ImageView imgQR, TextView txtTitle, TextView txtSubTitle) {
    this.owner = owner;
    this.btnFeed = btnFeed; this.divFeed = divFeed;
    this.btnReferral = btnReferral; this.divReferral = divReferral;
    this.feedSection = feedSection; this.refSection = refSection;
    this.btnClose = btnClose; this.imgQR = imgQR; this.txtTitle = txtTitle; this.txtSubTitle = txtSubTitle;
  }
  @Override public void onClick(View v) {
    owner.setButtonStyle(true, btnFeed, divFeed);
    owner.setButtonStyle(false, btnReferral, divReferral);
    feedSection.setVisibility(View.VISIBLE);
    refSection.setVisibility(View.GONE);
    btnClose.setVisibility(View.GONE);
    // The owner's countdownTimer can be null, so cancel runs only when a timer exists; this stops
    // its ticks while the feed tab is shown.
    if (owner.countdownTimer != null) owner.countdownTimer.cancel();
    if (owner.referralQrBitmap != null) {
      imgQR.setVisibility(View.VISIBLE);
      imgQR.setImageBitmap(owner.referralQrBitmap);
    }
    txtTitle.setText(owner.localizedResources.getString(R.string.app_name));
    txtSubTitle.setText(owner.localizedResources.getString(R.string.referral_qr));
  }
}
