/*
 * After the user completes the slide gesture in the voucher claim dialog, submits the claim and
 * closes the dialog.
 */
package com.albeto.app.screens;

import android.app.Dialog;

import com.ncorti.slidetoact.SlideToActView;

class SlideCompleteListener implements SlideToActView.OnSlideCompleteListener{
    final PO_Voucher_Detail outer;
    final String name;
    final String email;
    final String code;
    final Dialog dialog;
    /**
     * The name, email and code are fixed at construction, so edits made afterwards are not sent
     * with the claim.
     */
    SlideCompleteListener(PO_Voucher_Detail outer, String name, String email, String code, Dialog dialog){
        this.outer = outer;
        this.name = name;
        this.email = email;
        this.code = code;
        this.dialog = dialog;
    }
    @Override
    public void onSlideComplete(SlideToActView slideToActView) {
        System.out.println("Complete slide itttttttt");
        outer.new ClaimVoucherTask(name, email, code).execute(new String[0]);
        dialog.dismiss();
    }
}
