/*
 * Switches the profile's referral area to the QR tab. styleSwitchButton marks the QR button and
 * divider active and the code ones inactive. The QR section is shown and the text section hidden.
 * If no QR bitmap exists, imgQR keeps whatever image it had. The title is set to a fixed English
 * string, not a localized resource.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** QR tab click listener. */
class ReferralQrTabListener implements View.OnClickListener {
  final UserProfile_Activity outer;
  final Button btnQR, btnCode;
  final RelativeLayout divQR, divCode;
  final LinearLayout qrSection, txtSection;
  final ImageView imgQR;
  final TextView txtTitle;
  ReferralQrTabListener(UserProfile_Activity outer, Button btnQR, RelativeLayout divQR,
      Button btnCode, RelativeLayout divCode, LinearLayout qrSection, LinearLayout txtSection,
      ImageView imgQR, TextView txtTitle) {
    this.outer=outer; this.btnQR=btnQR; this.divQR=divQR; this.btnCode=btnCode;
    this.divCode=divCode; this.qrSection=qrSection; this.txtSection=txtSection;
    this.imgQR=imgQR; this.txtTitle=txtTitle;
  }
  @Override public void onClick(View v) {
    outer.styleSwitchButton(true, btnQR, divQR);
    outer.styleSwitchButton(false, btnCode, divCode);
    qrSection.setVisibility(View.VISIBLE);
    txtSection.setVisibility(View.GONE);
    if (outer.qrBitmap != null) imgQR.setImageBitmap(outer.qrBitmap);
    txtTitle.setText("Referral QR");
  }
}
