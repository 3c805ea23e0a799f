/*
 * Click handler that returns from the voucher home screen to Home_C3.
 */
package com.albeto.app.screens;

import android.content.Intent;
import android.view.View;

class VoucherHomeListener2 implements View.OnClickListener{
    final PO_Voucher_Home home;
     VoucherHomeListener2(PO_Voucher_Home home){
        this.home=home;
    }
    @Override
    public void onClick(View v) {
        Intent mm = new Intent(home.context, Home_C3.class);
        // CLEAR_TOP with SINGLE_TOP reuses a running Home_C3 and closes the screens stacked above
        // it.
        mm.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        home.startActivity(mm);
    }
}
