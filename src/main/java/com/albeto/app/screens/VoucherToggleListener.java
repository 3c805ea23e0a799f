/*
 * Switches the voucher details screen to its first code tab: highlights the first tab, clears the
 * second, turns off usePosCode and redraws the code views.
 */
package com.albeto.app.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VoucherToggleListener implements View.OnClickListener {
    final Voucher_Details_V2 activity;
    final RelativeLayout firstLayout;
    final TextView firstText;
    final RelativeLayout secondLayout;
    final TextView secondText;
    final LinearLayout qrLayout;
    final LinearLayout barcodeLayout;
    final ImageView qrImage;
    final ImageView barcodeImage;
    final ListingModel voucher;
    final TextView codeText;

    /**
     * The views and voucher are captured at construction and reused for every click.
     */
    VoucherToggleListener(Voucher_Details_V2 activity, RelativeLayout firstLayout, TextView firstText, RelativeLayout secondLayout, TextView secondText, LinearLayout qrLayout, LinearLayout barcodeLayout, ImageView qrImage, ImageView barcodeImage, ListingModel voucher, TextView codeText) {
        this.activity = activity;
        this.firstLayout = firstLayout;
        this.firstText = firstText;
        this.secondLayout = secondLayout;
        this.secondText = secondText;
        this.qrLayout = qrLayout;
        this.barcodeLayout = barcodeLayout;
        this.qrImage = qrImage;
        this.barcodeImage = barcodeImage;
        this.voucher = voucher;
        this.codeText = codeText;
    }

    @Override
    public void onClick(View v) {
        // Both tabs are set on every click, so repeated taps leave the same state.
        activity.setTabSelected(firstLayout, firstText, true);
        activity.setTabSelected(secondLayout, secondText, false);
        // The field is written before showVoucherCode reads it back, so the call always receives
        // false; showQr keeps whatever value the activity already holds.
        activity.usePosCode = false;
        activity.showVoucherCode(activity.usePosCode, activity.showQr, qrLayout, barcodeLayout, qrImage, barcodeImage, voucher, codeText);
    }
}
