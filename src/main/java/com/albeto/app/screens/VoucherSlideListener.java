package com.albeto.app.screens;

import android.app.Dialog;
import android.widget.Toast;

import com.ncorti.slidetoact.SlideToActView;

class VoucherSlideListener implements SlideToActView.OnSlideCompleteListener {
    final PO_Voucher_Detail detail;
    final String code;
    final String method;
    final Dialog dialog;
    final SlideToActView slider;

    VoucherSlideListener(PO_Voucher_Detail detail, String code, String method, Dialog dialog, SlideToActView slider) {
        this.detail = detail;
        this.code = code;
        this.method = method;
        this.dialog = dialog;
        this.slider = slider;
    }

    @Override
    public void onSlideComplete(SlideToActView slideToActView) {
        // Only "company" or "c3", in any case, redeems and closes the dialog. Anything else shows
        // a toast, calls slider.resetSlider() and keeps the dialog open.
        if (detail.emptyNote.equalsIgnoreCase("company") || detail.emptyNote.equalsIgnoreCase("c3")) {
            detail.new ClaimVoucherTask(code, detail.emptyNote, method).execute(new String[]{});
            dialog.dismiss();
        } else {
            Toast.makeText(detail.context, "Select a method!", Toast.LENGTH_SHORT).show();
            slider.resetSlider();
        }
    }
}
