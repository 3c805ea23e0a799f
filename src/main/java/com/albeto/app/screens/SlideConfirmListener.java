/*
 * Confirms a voucher claim with a slide gesture. With a valid method chosen, it starts the claim
 * task for the held date range and closes the dialog; otherwise it shows a warning and resets the
 * slider.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.widget.Toast;

import com.ncorti.slidetoact.SlideToActView;

class SlideConfirmListener implements SlideToActView.OnSlideCompleteListener {

    final PO_Voucher_Home home;
    final String startDate;
    final String endDate;
    final Dialog dialog;
    final SlideToActView slider;

    SlideConfirmListener(PO_Voucher_Home home, String startDate, String endDate, Dialog dialog, SlideToActView view) {
        this.home = home;
        this.startDate = startDate;
        this.endDate = endDate;
        this.dialog = dialog;
        this.slider = view;
    }

    @Override
    public void onSlideComplete(SlideToActView slideToActView) {
        // Only "company" or "c3", in any letter case, is accepted. selectedMethod is read at the
        // moment the slide finishes.
        if (home.selectedMethod.equalsIgnoreCase("company") || home.selectedMethod.equalsIgnoreCase("c3")) {
            home.new ClaimVoucherTask(startDate, home.selectedMethod, endDate).execute();
            dialog.dismiss();
        } else {
            Toast.makeText(home.context, "Select a method!", Toast.LENGTH_SHORT).show();
            // Resetting lets the user slide again after choosing a method.
            slider.resetSlider();
        }
    }
}
