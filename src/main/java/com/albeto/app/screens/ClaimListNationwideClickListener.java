/*
 * Switches the voucher claim list to nationwide mode by setting the screen's listMode and then
 * having the screen refresh its tab buttons.
 */
package com.albeto.app.screens;

import android.view.View;

class ClaimListNationwideClickListener implements View.OnClickListener {
    final Voucher_Claim_List screen;

    ClaimListNationwideClickListener(Voucher_Claim_List screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        this.screen.listMode = "nationwide";
        this.screen.updateTabButtons();
    }
}
