package com.albeto.app.screens;

import android.app.Dialog;

import com.ncorti.slidetoact.SlideToActView;

class SlideConfirmListener2 implements SlideToActView.OnSlideCompleteListener {
    final PO_Voucher_Home home;
    final String first;
    final String second;
    final String third;
    final Dialog dialog;

    SlideConfirmListener2(PO_Voucher_Home home, String first, String second, String third, Dialog dialog) {
        this.home = home;
        this.first = first;
        this.second = second;
        this.third = third;
        this.dialog = dialog;
    }

    @Override
    public void onSlideComplete(SlideToActView ss) {
        System.out.println("Complete slide itttttttt");
        // The three strings go to ClaimVoucherTask in this order. The dialog is dismissed at
        // once, without waiting for the task's result.
        home.new ClaimVoucherTask(first, second, third).execute();
        dialog.dismiss();
    }
}
