/*
 * Copies the voucher code given at construction to the system clipboard as plain text, then shows
 * a short toast confirming the copy.
 */
package com.albeto.app.screens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyVoucherClickListener implements View.OnClickListener {
    final Voucher_Details_V2 voucherDetails;
    final String voucherCode;
    CopyVoucherClickListener(Voucher_Details_V2 vdetails,String vCode){
        voucherDetails=vdetails;
        voucherCode=vCode;
    }
    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) voucherDetails.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Voucher" is only the clip's descriptive label. Pasting yields just the code string.
        ClipData clip = ClipData.newPlainText("Voucher", voucherCode);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(voucherDetails.getApplicationContext
                (),"Copied to your clipboard", Toast.LENGTH_SHORT).show();
    }
}
