/*
 * Dialog button on the write-review screen that only cancels the dialog.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

class WriteReviewCancelListener implements DialogInterface.OnClickListener {
    final Travel_Write_Review activity;

    WriteReviewCancelListener(Travel_Write_Review activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
