/*
 * Puts the voucher claim list into "nearby" mode, then has it restyle its tab buttons for that
 * mode.
 */
package com.albeto.app.screens;

import android.view.View;

class NearbyFilterClickListener implements View.OnClickListener {

    final Voucher_Claim_List list;

    NearbyFilterClickListener(Voucher_Claim_List list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        list.listMode = "nearby";
        list.updateTabButtons();
    }
}
