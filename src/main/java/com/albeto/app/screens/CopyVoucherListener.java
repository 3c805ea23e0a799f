/*
 * Copies one voucher code, fixed when the listener is built, to the system clipboard and confirms
 * the copy with a short toast.
 */
package com.albeto.app.screens;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

class CopyVoucherListener implements View.OnClickListener {
    final String code;
    final Voucher_List_Similar_V2 activity;

    CopyVoucherListener(Voucher_List_Similar_V2 activity, String code) {
        this.activity =activity;
        this.code =code;
    }

    @Override
    public void onClick(View view) {

        ClipboardManager clipboard = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // setPrimaryClip replaces whatever the clipboard held; "Voucher" is only the clip's label,
        // and the copied text is the code.
        clipboard
                .setPrimaryClip(ClipData.newPlainText("Voucher", this.code));
        Toast.makeText(this.activity.getApplicationContext(), "Copied to your clipboard", Toast.LENGTH_SHORT).show();
    }
}
