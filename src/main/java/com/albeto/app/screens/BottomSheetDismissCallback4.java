/*
 * Dismisses the dialog once its bottom sheet has been dragged all the way down.
 */
package com.albeto.app.screens;

import android.app.Dialog;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

class BottomSheetDismissCallback4 extends BottomSheetBehavior.BottomSheetCallback {
       final PO_Voucher_Home home;
        final Dialog dialog;
        BottomSheetDismissCallback4(PO_Voucher_Home home, Dialog dialog){
            this.home = home;
            this.dialog = dialog;
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
            // Bottom sheet slide offsets run from -1 (hidden) to 1 (expanded), so only a full
            // slide to hidden dismisses the dialog. A partial drag leaves it open.
            if(slideOffset==-1.00){
                dialog.dismiss();
            }
        }
    }
