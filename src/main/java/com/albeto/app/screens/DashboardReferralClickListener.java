/*
 * Switches the dashboard to its referral QR tab. It restyles the two tab buttons through the
 * screen and swaps which layouts are shown. It also stops the screen's countdown timer and shows
 * the stored QR bitmap with its title texts.
 */
package com.albeto.app.screens;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DashboardReferralClickListener implements View.OnClickListener {
    final DashboardV2 screen;
    final Button referralButton1;
    final RelativeLayout referralLayout1;
    final Button referralButton2;
    final RelativeLayout referralLayout2;
    final LinearLayout referralLayout3;
    final LinearLayout referralLayout4;
    final Button referralButton3;
    final ImageView qrImageView;
    final TextView titleView;
    final TextView subtitleView;

    DashboardReferralClickListener(DashboardV2 screen, Button referralButton1, RelativeLayout referralLayout1, Button referralButton2, RelativeLayout referralLayout2, LinearLayout referralLayout3, LinearLayout referralLayout4, Button referralButton3, ImageView qrImageView, TextView titleView, TextView subtitleView) {
        this.screen = screen;
        this.referralButton1 = referralButton1;
        this.referralLayout1 = referralLayout1;
        this.referralButton2 = referralButton2;
        this.referralLayout2 = referralLayout2;
        this.referralLayout3 = referralLayout3;
        this.referralLayout4 = referralLayout4;
        this.referralButton3 = referralButton3;
        this.qrImageView = qrImageView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public void onClick(View view) {
        // The first button is styled as selected and the second as unselected.
        this.screen.styleTabButton(true, this.referralButton1, this.referralLayout1);
        this.screen.styleTabButton(false, this.referralButton2, this.referralLayout2);
        // Of these three views, only layout 3 stays visible; layout 4 and button 3 are removed
        // from the layout with GONE.
        this.referralLayout3.setVisibility(View.VISIBLE);
        this.referralLayout4.setVisibility(View.GONE);
        this.referralButton3.setVisibility(View.GONE);
        // The timer is read from the screen. Cancelling it stops further ticks and its finish
        // call, and a null timer is skipped.
        CountDownTimer countdownTimer = this.screen.countdownTimer;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // With no bitmap, the image view keeps whatever visibility and image it already had.
        if (this.screen.referralQrBitmap != null) {
            this.qrImageView.setVisibility(View.VISIBLE);
            this.qrImageView.setImageBitmap(this.screen.referralQrBitmap);
        }
        // The texts come from string resources, so they follow the device language.
        this.titleView.setText(this.screen.resources.getString(R.string.app_name));
        this.subtitleView.setText(this.screen.resources.getString(R.string.referral_qr));
    }
}
