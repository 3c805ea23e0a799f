/*
 * Click handler with an empty onClick body; attaching it makes a view clickable without any
 * action.
 */
package com.albeto.app.screens;

import android.view.View;

class NoOpDetailClickListener implements View.OnClickListener {
    final PO_Voucher_Detail detail;

    NoOpDetailClickListener( PO_Voucher_Detail voucherDetail ) {
        detail = voucherDetail;
    }

    public void onClick( View view ) {
    }
}
