/*
 * Bottom sheet callback that closes the voucher detail dialog once the sheet is slid to its hidden
 * position; state changes are ignored.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class DialogDismissOnCollapse extends BottomSheetBehavior.BottomSheetCallback {

    final PO_Voucher_Detail detail;
    final Dialog dialog;

    @Override
    public void onStateChanged(View bottomSheet, int newState) {

    }

    @Override
    public void onSlide(View bottomSheet, float slideOffset) {
        // The slide offset runs from -1 to 1, and -1 is the hidden position, so the dialog is
        // dismissed only there.
        if (slideOffset == -1) {
            dialog.dismiss();
        }
    }

    DialogDismissOnCollapse(PO_Voucher_Detail voucherDetail, Dialog sheetDialog) {
        detail = voucherDetail;
        dialog = sheetDialog;
    }
}
