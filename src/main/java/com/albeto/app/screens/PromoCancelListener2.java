/*
 * Cancels the promo dialog that sent the click, taking the dialog from the callback argument
 * rather than from stored state.
 */
package com.albeto.app.screens;

import android.content.DialogInterface;

/**
 * Cancels the clicked dialog.
 */
final class PromoCancelListener2 implements DialogInterface.OnClickListener {
    final PromoDetails_Page page;

    PromoCancelListener2(PromoDetails_Page page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
